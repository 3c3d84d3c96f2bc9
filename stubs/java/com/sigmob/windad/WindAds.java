// 替身：Sigmob com.sigmob.windad.WindAds（初始化、用户信息；记下当前界面供激励视频展示）
package com.sigmob.windad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private static String userId;
    private int userAge;
    private boolean started;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public static String getVersion() {
        // Fixed string in this stub, whereas the real SDK reports its own version.
        return "4.10-stub";
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public void setUserAge(int age) {
        userAge = age;
    }

    public synchronized boolean startWithOptions(Context context, WindAdOptions options) {
        if (!started && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (topActivity.get() == activity) {
                        topActivity = new WeakReference<>(null);
                    }
                }
            });
        }
        started = true;
        return true;
    }

    /** 当前在前台的界面，没有时为 null */
    public Activity getTopActivity() {
        return topActivity.get();
    }
}
