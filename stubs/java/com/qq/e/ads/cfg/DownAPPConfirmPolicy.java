// 替身：广点通旧版 com.qq.e.ads.cfg.DownAPPConfirmPolicy（下载确认方式）
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
