// 代替 XXPermissions 权限框架的 OnPermissionCallback（com.hjq.permissions）
package com.hjq.permissions;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * 申请结束：已授予的和被拒绝的权限
     */
    void onPermissionResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList);
}
