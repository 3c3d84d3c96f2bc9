// 替身：华为 com.huawei.openalliance.ad.inter.listeners.INonwifiActionListener（非 Wi-Fi 下是否继续）
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.AppInfo;

public interface INonwifiActionListener {
    boolean onAppDownload(AppInfo appInfo, long size);

    boolean onVideoPlay(long duration);
}
