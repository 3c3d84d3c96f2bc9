// 替身：快手 com.kwad.sdk.api.KsVideoPlayConfig（激励视频播放设置，应用只传 null）
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
