// 代替友盟推送的 UPushAliasCallback（com.umeng.message.api）
package com.umeng.message.api;

/**
 * 设置/删除别名的结果
 */
public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
