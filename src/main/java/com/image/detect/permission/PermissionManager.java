/*
 * Wraps XXPermissions to request permissions from an activity and turn the outcome into
 * OnPermissionListener calls plus feedback for the user. request attaches a PermissionDescription
 * for the tip popup. On any denial it records in shared preferences which permissions the library
 * reports as never-ask-again, so the flag passed to onDenied is raised only from the second such
 * denial onward. With a PermissionParam, that case can open PermissionDialog; otherwise a short
 * toast may be shown. The remaining static methods pass straight through to XXPermissions to check
 * grants or open the settings page.
 */
package com.image.detect.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.PermissionDialog;
import com.image.detect.view.extend.ToastDialog;

import java.util.List;

public class PermissionManager {
    /**
     * Holds static helpers only, so it cannot be instantiated.
     */
    private PermissionManager() {

    }



    public static void request(Activity activity, PermissionParam permissionParam,
                               OnPermissionListener onPermissionListener, List<IPermission> permissions) {
        // No request is made when ConfigManager.isRunning reports false for the activity, and
        // neither listener method is called.
        if (!ConfigManager.isRunning(activity)) {
            return;
        }

        XXPermissions.with(activity)
                .permissions(permissions)
                .description(new PermissionDescription(permissionParam))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onPermissionResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList) {
                        // A single denied permission is enough to take the denied branch, even if
                        // the others were granted.
                        if (deniedList.isEmpty()) {
                            onPermissionListener.onGranted();
                        } else {
                            boolean doNotAskAgain = false;
                            SharedPreferences sharedPreferences =  ConfigManager.getSharedPreferences();
                            SharedPreferences.Editor editor = ConfigManager.getSharedPreferencesEditor();
                            boolean isChanged = false;
                            for (int i = 0; i < deniedList.size(); i++) {
                                IPermission permission = deniedList.get(i);
                                // Example: the first time a permission is permanently denied, true
                                // is stored and doNotAskAgain stays false; the next permanent
                                // denial finds that stored true and sets the flag.
                                if (XXPermissions.isDoNotAskAgainPermission(activity, permission)) {
                                    if (sharedPreferences.getBoolean(permission.getPermissionName(), false)) {
                                        doNotAskAgain = true;
                                    } else {
                                        editor.putBoolean(permission.getPermissionName(), true);
                                        isChanged = true;
                                    }
                                }
                            }
                            // Writes only when a new key was added; apply saves asynchronously.
                            if (isChanged) {
                                editor.apply();
                            }
                            // Passes the full requested list, not just deniedList.
                            onPermissionListener.onDenied(permissions, doNotAskAgain);

                            if (permissionParam != null) {
                                // The dialog needs both a repeated permanent denial and
                                // isDeniedDialog; every other denial falls through to the optional
                                // toast.
                                if (doNotAskAgain && permissionParam.isDeniedDialog) {
                                    new PermissionDialog(activity, permissions, String.format(MainApplication.getResString(R.string.permission_denied_title), permissionParam.permission, permissionParam.action)).show();
                                } else {
                                    if (permissionParam.isDeniedTip) {
                                        ToastDialog.show(String.format(MainApplication.getResString(R.string.permission_short_tip), permissionParam.action, permissionParam.permission), Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    public static boolean isGranted(Context context, List<IPermission> permissions) {
        return XXPermissions.isGrantedPermissions(context, permissions);
    }

    /**
     * These overloads open the permission settings screen, optionally scoped to specific
     * permissions; the Activity form also passes a request code.
     */
    public static void openPermissionSetting(Context context) {
        XXPermissions.startPermissionActivity(context);
    }

    public static void openPermissionSetting(Context context, List<IPermission> permissions) {
        XXPermissions.startPermissionActivity(context,permissions);
    }

    public static void openPermissionSetting(Activity activity, List<IPermission> permissions,int requestCode) {
        XXPermissions.startPermissionActivity(activity,permissions,requestCode);
    }
}
