// 代替友盟推送的 PushAgent（com.umeng.message）：不连推送服务，保存别名、角标和处理器，消息由 deliverMessage 送入
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    /** 别名类型 → 别名 */
    private final Map<String, String> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private boolean isEnabled = true;
    private int badgeNum;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        if (callback != null) {
            // Success is reported at once and synchronously, with no push server involved; the
            // real SDK reports the alias result after contacting its server.
            callback.onMessage(true, "");
        }
    }

    /**
     * 只有该类型下正是这个别名时才删除成功
     */
    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        boolean isSuccess;
        synchronized (aliases) {
            isSuccess = alias != null && alias.equals(aliases.get(type));
            if (isSuccess) {
                aliases.remove(type);
            }
        }
        if (callback != null) {
            callback.onMessage(isSuccess, isSuccess ? "" : "alias not found");
        }
    }

    public void setBadgeNum(int badgeNum) {
        this.badgeNum = Math.max(0, badgeNum);
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    /**
     * 开启推送（默认开启）
     */
    public void enable() {
        isEnabled = true;
    }

    /**
     * 关闭推送：之后到达的消息不再交给处理器
     */
    public void disable() {
        isEnabled = false;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * 一条推送到达（测试或本地服务调用）：推送开启时交给消息处理器，返回是否已交付
     */
    public boolean deliverMessage(UMessage message) {
        UmengMessageHandler handler = messageHandler;
        if (!isEnabled || handler == null || message == null) {
            return false;
        }
        if ("notification".equals(message.display_type)) {
            handler.dealWithNotificationMessage(context, message);
        } else {
            handler.dealWithCustomMessage(context, message);
        }
        return true;
    }

    /**
     * 用户点击了一条通知：交给点击处理器，返回是否已处理
     */
    public boolean clickMessage(UMessage message) {
        UmengNotificationClickHandler handler = notificationClickHandler;
        if (handler == null || message == null) {
            return false;
        }
        handler.handleMessage(context, message);
        return true;
    }
}
