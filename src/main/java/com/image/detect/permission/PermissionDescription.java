/*
 * Hooks into the XXPermissions request lifecycle to show a tip popup at the top of the activity
 * while the system permission dialog is open. On start, the popup is scheduled 350 ms later on a
 * main-thread handler under a token that belongs to this instance. On end, that pending post is
 * cancelled and any popup already shown is dismissed, so a request that finishes quickly never
 * shows the tip. The popup text comes from the PermissionParam's action and permission strings,
 * and a lifecycle callback dismisses the popup if the activity is destroyed first.
 */
package com.image.detect.permission;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.permission.base.IPermission;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.view.extend.AdaptiveTextView;

import java.util.List;

public final class PermissionDescription implements OnPermissionDescription {
    private final PermissionParam permissionParam;
    /**
     * Marks only this instance's delayed posts, so removing them leaves other work on the shared
     * handler untouched.
     */
    private final Object handlerToken = new Object();
    /**
     * Handler on the main looper, shared by every instance, because creating and dismissing the
     * popup must happen on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The popup currently shown, or null; showPopupWindow sets it and dismissPopupWindow clears
     * it.
     */
    private PopupWindow popupWindow;

    public PermissionDescription(PermissionParam permissionParam) {
        this.permissionParam = permissionParam;
    }

    /**
     * Runs the continuation at once, so the request goes ahead without an explanation dialog;
     * runnable1 is never called.
     */
    @Override
    public void askWhetherRequestPermission(@NonNull Activity activity, @NonNull List<IPermission> list,
                                            @NonNull Runnable runnable, @NonNull Runnable runnable1) {
        //开发者可以根据自己的业务逻辑来决定是否展示这个权限申请说明弹窗，如果不想展示，则直接执行 runnable.run() 即可
        runnable.run();
    }

    @Override
    public void onRequestPermissionStart(@NonNull Activity activity, @NonNull List<IPermission> list) {
        // 开启授权悬浮提示弹窗
        if (permissionParam == null) {
            return;
        }
        // Nothing is posted when permissionParam is null. The 350 ms delay is added to
        // uptimeMillis because postAtTime expects that clock.
        handler.postAtTime(new Runnable() {
                               @Override
                               public void run() {
                                   showPopupWindow(activity);
                               }
                           },
                handlerToken, SystemClock.uptimeMillis() + 350);
    }

    /**
     * The pending post is removed before dismissing, so a delayed show cannot fire after the
     * request has finished.
     */
    @Override
    public void onRequestPermissionEnd(@NonNull Activity activity, @NonNull List<IPermission> list) {
        // 关闭授权悬浮提示弹窗
        handler.removeCallbacksAndMessages(handlerToken);
        dismissPopupWindow();
    }

    private void showPopupWindow(Activity activity) {
        // Drops any earlier popup from this instance so that only one is showing at a time.
        dismissPopupWindow();

        // Checked again here because this runs after the delay, when the activity may already have
        // stopped running.
        if (permissionParam == null || !ConfigManager.isRunning(activity)) {
            return;
        }
        ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_tip, decorViewGroup, false);
        ((AdaptiveTextView) contentView.findViewById(R.id.popup_title)).setText(String.format(MainApplication.getResString(R.string.permission_tip_title), permissionParam.action));
        ((TextView) contentView.findViewById(R.id.popup_tip)).setText(String.format(MainApplication.getResString(R.string.permission_tip), permissionParam.action, permissionParam.permission));

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, giving a full-width banner
        // sized to its text.
        popupWindow = new PopupWindow(contentView, -1, -2);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        // With a background set and outside touches enabled, touching outside the popup dismisses
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(decorViewGroup, Gravity.TOP, 0, 0);

        // A new callback is registered on every show. Below API 29 it is registered on the
        // Application, so the destruction of any activity triggers it.
        Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // It must unregister from the same object it was registered on, which mirrors the
                // version check used when registering below.
                if (Build.VERSION.SDK_INT >= 29) {
                    activity.unregisterActivityLifecycleCallbacks(this);
                } else {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
                dismissPopupWindow();
            }
        };
        // Per-activity lifecycle callbacks exist only from API 29, so earlier versions register on
        // the Application instead.
        if (Build.VERSION.SDK_INT >= 29) {
            activity.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        } else {
            activity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    private void dismissPopupWindow() {
        // If the popup was already dismissed, for example by an outside touch, this returns early
        // and the field keeps its reference.
        if (popupWindow == null
                || !popupWindow.isShowing()) {
            return;
        }

        popupWindow.dismiss();
        popupWindow = null;
    }
}
