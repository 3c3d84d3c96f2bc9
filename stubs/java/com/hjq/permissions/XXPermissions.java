// 代替 XXPermissions 权限框架（com.hjq.permissions）：用系统运行时权限接口申请，只含应用调用的成员
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.permission.SystemPermission;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class XXPermissions {
    private static int requestCount = 0;

    private final Activity activity;
    private final List<IPermission> permissions = new ArrayList<>();
    private OnPermissionDescription description;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permissions(List<IPermission> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        this.description = description;
        return this;
    }

    /**
     * 全部已授权时直接回调；否则（经说明同意后）向系统申请，结果回调一次
     */
    public void request(OnPermissionCallback callback) {
        if (isGrantedPermissions(activity, permissions)) {
            callback.onPermissionResult(new ArrayList<>(permissions), new ArrayList<>());
            return;
        }
        if (description == null) {
            requestPermissions(callback);
            return;
        }
        description.askWhetherRequestPermission(activity, permissions, new Runnable() {
            @Override
            public void run() {
                description.onRequestPermissionStart(activity, permissions);
                requestPermissions(callback);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // 用户不同意申请：按当前授权状态回答
                sendResult(callback, Collections.emptyMap());
            }
        });
    }

    private void requestPermissions(OnPermissionCallback callback) {
        List<String> names = new ArrayList<>();
        for (IPermission permission : permissions) {
            if (!isGranted(activity, permission)) {
                names.add(permission.getPermissionName());
            }
        }
        // A plain Activity gets no system dialog here, only an answer from the current grant
        // state; XXPermissions itself can request from any Activity.
        if (!(activity instanceof ComponentActivity)) {
            // 普通 Activity 收不到申请结果：按当前授权状态回答
            endRequest(callback, Collections.emptyMap());
            return;
        }
        // 用 Activity 的结果登记表申请，结果只接收一次后注销
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register(
                "XXPermissions#" + (++requestCount),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher.get(0).unregister();
                    endRequest(callback, result);
                }));
        launcher.get(0).launch(names.toArray(new String[0]));
    }

    private void endRequest(OnPermissionCallback callback, Map<String, Boolean> result) {
        if (description != null) {
            description.onRequestPermissionEnd(activity, permissions);
        }
        sendResult(callback, result);
    }

    private void sendResult(OnPermissionCallback callback, Map<String, Boolean> result) {
        List<IPermission> grantedList = new ArrayList<>();
        List<IPermission> deniedList = new ArrayList<>();
        for (IPermission permission : permissions) {
            if (Boolean.TRUE.equals(result.get(permission.getPermissionName())) || isGranted(activity, permission)) {
                grantedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }
        callback.onPermissionResult(grantedList, deniedList);
    }

    private static boolean isGranted(Context context, IPermission permission) {
        if (permission instanceof SystemPermission && !((SystemPermission) permission).isNeeded()) {
            return true;
        }
        return context.checkSelfPermission(permission.getPermissionName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 被拒绝且系统不再弹出申请（勾选了不再询问）
     */
    public static boolean isDoNotAskAgainPermission(Activity activity, IPermission permission) {
        return !isGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission.getPermissionName());
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开本应用的系统设置页（权限在其中）
     */
    public static void startPermissionActivity(Context context) {
        Intent intent = getSettingIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(intent.getFlags()));
        }
    }

    /**
     * The permission list is ignored here and the app details page always opens; XXPermissions
     * itself picks a settings page matching the given permissions.
     */
    public static void startPermissionActivity(Context context, List<IPermission> permissions) {
        startPermissionActivity(context);
    }

    /**
     * The list is ignored here too, so the app details page opens whatever permissions are passed.
     */
    public static void startPermissionActivity(Activity activity, List<IPermission> permissions, int requestCode) {
        try {
            activity.startActivityForResult(getSettingIntent(activity), requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
        }
    }

    private static Intent getSettingIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }
}
