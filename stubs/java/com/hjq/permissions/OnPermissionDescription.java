// 代替 XXPermissions 权限框架的 OnPermissionDescription（com.hjq.permissions）
package com.hjq.permissions;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * 权限申请说明：申请前询问，申请中提示
 */
public interface OnPermissionDescription {

    /**
     * 询问是否申请；同意执行 continueRunnable，取消执行 breakRunnable
     */
    void askWhetherRequestPermission(@NonNull Activity activity, @NonNull List<IPermission> permissions,
                                     @NonNull Runnable continueRunnable, @NonNull Runnable breakRunnable);

    void onRequestPermissionStart(@NonNull Activity activity, @NonNull List<IPermission> permissions);

    void onRequestPermissionEnd(@NonNull Activity activity, @NonNull List<IPermission> permissions);
}
