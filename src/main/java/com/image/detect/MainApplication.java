/*
 * Sets the theme and image loading at process start and pre-initializes Umeng, but holds back full
 * analytics, push and ad SDK startup until the privacy-consent flag is cleared. initConceal runs
 * at most once per process and registers the push handlers. initAd queues listeners in a static
 * list until startAd runs, which then calls each queued listener once. Push payloads reach
 * MessageHandler on the UI thread, which uses dealWithMessage to update the message count and VIP
 * date and to forward feedback replies to an open feedback screen. Otherwise it builds a
 * notification through showNotification. The static helpers read from the stored instance, so they
 * need onCreate to have run first.
 */
package com.image.detect;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;
import com.huawei.hms.ads.HwAds;
import com.hihonor.adsdk.base.HnAds;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.ServerHost;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.http.response.VipDeadlineDateResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.api.GuangDianTongAd;
import com.image.detect.model.ad.api.HonorAd;
import com.image.detect.model.ad.api.KuaiShouAd;
import com.image.detect.model.ad.api.SigmobAd;
import com.image.detect.model.app.Feedback;
import com.image.detect.model.message.MessageInfo;
import com.image.detect.model.message.MessageNotification;
import com.image.detect.model.message.MessageParam;
import com.image.detect.model.message.MessageResponse;
import com.image.detect.model.message.MessageType;
import com.image.detect.notification.NotificationUnits;
import com.image.detect.push.MessageNotificationClickHandler;
import com.image.detect.task.ThreadUtils;
import com.image.detect.validation.Validation;
import com.kwad.sdk.api.KsAdSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qq.e.comm.managers.GDTAdSdk;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.union.UMUnionSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：隐私协议同意前只做本地初始化，同意后（initConceal）再启动友盟和推送，广告在 initAd 时初始化
 */
public class MainApplication extends Application {
    /**
     * Assigned in onCreate; every static helper below dereferences it, so calling them earlier
     * throws NullPointerException.
     */
    private static MainApplication application;

    /**
     * Makes initConceal idempotent, because it is reached both from onCreate and from the consent
     * flow.
     */
    private static boolean isConcealInited = false;
    /**
     * Set by startAd after the SDK attempt even if that attempt threw; from then on initAd calls
     * listeners immediately instead of queuing them.
     */
    private static boolean isAdInited = false;
    /**
     * Callbacks waiting for ad startup; duplicates are rejected on add, and startAd empties the
     * list after calling them.
     */
    private static final List<OnActionListener> onAdInitListeners = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;

        // 夜间模式
        AppCompatDelegate.setDefaultNightMode(ConfigManager.getThemeMode());

        // 图片加载
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(ServerHost.getImageDownloader(this))
                .build());
        ServerHost.initGlide(this);

        // 友盟预初始化（不采集信息），正式初始化在同意隐私协议后
        String appKey = ConfigManager.getMetaData("UMENG_APPKEY");
        // A blank or missing manifest key skips the Umeng pre-init entirely.
        if (!Validation.isBlank(appKey)) {
            UMConfigure.preInit(this, appKey, OperatorInfo.getAppStore());
        }

        // 已同意隐私协议：启动页不再经过同意按钮，在这里加载网络数据和启动推送
        if (!ConfigManager.getShowConceal()) {
            // Consent is already stored, so the startup path that would normally trigger this is
            // skipped; whether a constant device id exists is passed as the load flag.
            OperatorInfo.getInstance().loadWebData(!Validation.isBlank(OperatorInfo.getConstantDeviceId()));
            initConceal();
        }
    }

    //region 静态工具

    public static Application getApplication() {
        return application;
    }

    public static String getResString(int resId) {
        return application.getString(resId);
    }

    public static int getResColor(int resId) {
        return application.getColor(resId);
    }

    public static ContentResolver getContent() {
        return application.getContentResolver();
    }

    public static Object getService(String name) {
        return application.getSystemService(name);
    }

    // 系统字体缩放（不受应用字体设置影响）
    public static float getFontScale() {
        // Uses the system Resources rather than the application's, so per-app configuration
        // overrides do not change the value.
        return Resources.getSystem().getConfiguration().fontScale;
    }

    // 设置并保存夜间模式
    public static void setThemeMode(int mode) {
        // Persisted first so the next onCreate restores the same mode, then applied to the running
        // UI.
        ConfigManager.setThemeMode(mode);
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    //endregion

    //region 隐私协议同意后

    // 同意隐私协议后初始化友盟和推送（只执行一次）
    public static void initConceal() {
        if (isConcealInited) {
            return;
        }
        // The flag is set before any SDK work, so a failing init below is never retried in this
        // process.
        isConcealInited = true;

        String appKey = ConfigManager.getMetaData("UMENG_APPKEY");
        if (!Validation.isBlank(appKey)) {
            try {
                // Any Throwable is swallowed so a Umeng failure does not stop the push handler
                // registration that follows.
                UMConfigure.init(application, appKey, OperatorInfo.getAppStore(), UMConfigure.DEVICE_TYPE_PHONE, ConfigManager.getMetaData("UMENG_MESSAGE_SECRET"));
            } catch (Throwable ignored) {
            }
        }

        // Push handlers are registered even when the app key was blank and Umeng was not
        // initialized.
        PushAgent pushAgent = PushAgent.getInstance(application);
        pushAgent.setNotificationClickHandler(new MessageNotificationClickHandler());
        pushAgent.setMessageHandler(new MessageHandler());
        // 推送别名为当前用户
        OperatorInfo.getInstance().refreshPushUserId();

        // 同意前已在等待的广告初始化
        if (!onAdInitListeners.isEmpty()) {
            // Listeners can only be queued here if initAd was called while consent was pending;
            // with an empty queue, ads stay uninitialized until the next initAd call.
            startAd();
        }
    }

    //endregion

    //region 广告

    // 初始化广告（同意隐私协议后只初始化一次），完成后回调监听器
    public static void initAd(OnActionListener listener) {
        if (isAdInited) {
            if (listener != null) {
                // After startup the listener runs synchronously and is never stored.
                listener.onAction();
            }
            return;
        }
        if (listener != null && !onAdInitListeners.contains(listener)) {
            onAdInitListeners.add(listener);
        }
        // While consent is pending the listener is only queued, and initConceal starts the ads
        // later.
        if (!ConfigManager.getShowConceal()) {
            startAd();
        }
    }

    public static void removeOnAdInitListener(OnActionListener listener) {
        // Lets a caller that goes away before startup drop its queued callback so it is not
        // invoked later.
        onAdInitListeners.remove(listener);
    }

    private static void startAd() {
        if (isAdInited) {
            return;
        }
        // All SDKs share one try block, so an exception in one skips the remaining inits, yet
        // isAdInited still becomes true.
        try {
            KsAdSDK.init(application, KuaiShouAd.APPID);
            GDTAdSdk.init(application, GuangDianTongAd.APPID);
            GuangDianTongAd.initUserData();
            HwAds.init(application);
            HnAds.get().init(application, HonorAd.APPID);
            WindAds.sharedAds().startWithOptions(application, new WindAdOptions(SigmobAd.APPID, SigmobAd.APPKEY));
            UMUnionSdk.init(application);
        } catch (Throwable ignored) {
        }
        isAdInited = true;

        // 监听器只回调一次
        List<OnActionListener> listeners = new ArrayList<>(onAdInitListeners);
        onAdInitListeners.clear();
        for (OnActionListener listener : listeners) {
            listener.onAction();
        }
    }

    //endregion

    //region 推送消息

    /**
     * 推送消息处理：更新消息数量、VIP到期时间，反馈回复发给反馈页面，通知按设置显示
     */
    private static class MessageHandler extends UmengMessageHandler {
        @Override
        public void dealWithNotificationMessage(final Context context, final UMessage msg) {
            ThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Parsing happens on the UI thread; a null result makes dealWithMessage return
                    // false, which leads to a notification with default settings.
                    MessageResponse response = JsonManager.fromJson(msg.custom, MessageResponse.class);
                    // 反馈页面打开时直接显示回复，不再通知
                    if (dealWithMessage(context, response)) {
                        return;
                    }
                    // Message data has already been applied at this point; the push setting only
                    // decides whether a notification appears.
                    if (ConfigManager.getPush()) {
                        showNotification(context, msg, response == null ? null : response.messageNotification);
                    }
                }
            });
        }

        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            ThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Custom messages update state but never produce a notification, so the return
                    // value is ignored.
                    dealWithMessage(context, JsonManager.fromJson(msg.custom, MessageResponse.class));
                }
            });
        }
    }

    // 处理消息数据，反馈回复已发给打开的反馈页面时返回true
    private static boolean dealWithMessage(Context context, MessageResponse response) {
        if (response == null) {
            return false;
        }
        OperatorInfo operatorInfo = OperatorInfo.getInstance();
        // The message count is applied for every message type, before the type-specific handling
        // below.
        if (response.messageCount != null) {
            operatorInfo.setMessageCount(response.messageCount, null);
        }
        if (MessageType.VipDeadlineDateMessage.name().equals(response.messageType)) {
            // response.message is itself a JSON string; it is parsed again as a wrapped VIP
            // response and applied only when result is non-null.
            HttpDataResponse<VipDeadlineDateResponse> vipResponse = JsonManager.fromJson(response.message, new TypeToken<HttpDataResponse<VipDeadlineDateResponse>>() {
            });
            if (vipResponse != null && vipResponse.result != null) {
                operatorInfo.updateVipDeadlineDate(vipResponse);
            }
        } else if (MessageType.ActivityMessage.name().equals(response.messageType)) {
            MessageInfo info = JsonManager.fromJson(response.message, MessageInfo.class);
            // Only a feedback reply arriving while the feedback screen is open is consumed; any
            // other activity message returns false and is still notified.
            if (info != null && info.AppClass != null && info.AppClass.endsWith("FeedbackActivity") && FeedbackActivity.isOpening()) {
                Intent intent = new Intent("com.image.detect.feedback");
                intent.putExtra("feedback", getFeedback(info));
                // Sent through LocalBroadcastManager, so only receivers inside this process
                // registered for that action get the Feedback.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return true;
            }
        }
        return false;
    }

    // 反馈回复：取消息参数 feedback（Feedback 的JSON），没有时由消息内容生成
    private static Feedback getFeedback(MessageInfo info) {
        // MessageParam is a JSON list string; the first "feedback" entry that parses wins, and an
        // entry that fails to parse is skipped so the search continues.
        List<MessageParam> params = JsonManager.fromJson(info.MessageParam, new TypeToken<List<MessageParam>>() {
        });
        if (params != null) {
            for (MessageParam param : params) {
                if ("feedback".equals(param.ParamKey)) {
                    Feedback feedback = JsonManager.fromJson(param.ParamValue, Feedback.class);
                    if (feedback != null) {
                        return feedback;
                    }
                }
            }
        }
        // Fallback when no usable parameter exists: the reply is built from the message fields
        // themselves.
        Feedback feedback = new Feedback();
        // 反馈消息的 MessageId 即回复的 FeedbackId（标记已读用）
        feedback.FeedbackId = info.MessageId;
        feedback.FeedbackType = "To";
        feedback.FeedbackContent = info.Message;
        feedback.FeedbackPicture = info.MessagePicture;
        feedback.CreateUserLogo = null;
        feedback.IsLooked = 0;
        // CreateDate is copied only when present, otherwise Feedback's own default is kept.
        if (info.CreateDate != null) {
            feedback.CreateDate = info.CreateDate;
        }
        return feedback;
    }

    // 显示自定义通知：点击打开 MessageNotificationClickActivity，删除时发给 MessageNotificationCancelReceiver
    private static void showNotification(Context context, UMessage msg, MessageNotification setting) {
        // A null setting or blank channelId falls back to the "Message" channel; the same id is
        // passed to the builder below.
        String channelId = setting == null || Validation.isBlank(setting.channelId) ? "Message" : setting.channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = setting == null || Validation.isBlank(setting.channelName) ? getResString(R.string.app_name) : setting.channelName;
            // Non-positive importance falls back to IMPORTANCE_DEFAULT; for example 0, which is
            // IMPORTANCE_NONE, becomes the default level.
            int importance = setting == null || setting.importance <= 0 ? NotificationManager.IMPORTANCE_DEFAULT : setting.importance;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            if (setting != null) {
                channel.setShowBadge(setting.addBadge > 0);
                channel.setLockscreenVisibility(setting.lockscreenVisibility);
                channel.enableLights(setting.enableLights);
                channel.enableVibration(setting.enableVibration);
                // Sound is only cleared when disabled; otherwise the channel keeps the system
                // default sound.
                if (!setting.enableSound) {
                    channel.setSound(null, null);
                }
                channel.setBypassDnd(setting.bypassDnd);
            }
            // Android keeps most settings of an already-created channel id, so later changes to
            // sound, vibration or importance for the same id may not take effect.
            NotificationManagerCompat.from(context).createNotificationChannel(channel);
        }

        // This id doubles as the request code of both PendingIntents, so notifications with
        // different ids do not overwrite each other's "msg" extra under FLAG_UPDATE_CURRENT.
        int notificationId = NotificationUnits.getNotificationId();
        // A missing raw payload becomes an empty string, so the receivers always get a non-null
        // extra.
        String raw = msg.getRaw() == null ? "" : msg.getRaw().toString();

        Intent clickIntent = new Intent(context, MessageNotificationClickActivity.class);
        clickIntent.setPackage(context.getPackageName());
        clickIntent.putExtra("msg", raw);
        // NEW_TASK is required because the activity is started from a notification outside any
        // activity context.
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent cancelIntent = new Intent(context, MessageNotificationCancelReceiver.class);
        cancelIntent.setAction("com.image.detect.message.cancel");
        cancelIntent.putExtra("msg", raw);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getBroadcast(context, notificationId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        try {
            NotificationManagerCompat.from(context).notify(notificationId, builder.build());
        } catch (SecurityException ignored) {
            // 未授予通知权限
        }
    }

    //endregion
}
