// 替身：荣耀 com.hihonor.adsdk.base.api.CustomVideo（视频素材地址）
package com.hihonor.adsdk.base.api;

public interface CustomVideo {
    String getVideoUrl();
}
