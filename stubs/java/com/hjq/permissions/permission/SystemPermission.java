// 代替 XXPermissions 权限框架（com.hjq.permissions）的系统权限对象；PermissionLists 返回它
package com.hjq.permissions.permission;

import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

/**
 * 系统权限：名称 + 需要申请的最高系统版本（高于它的系统上已不需要此权限，视为已授权）
 */
public final class SystemPermission implements IPermission {
    private final String name;
    private final int maxSdkVersion;

    SystemPermission(String name, int maxSdkVersion) {
        this.name = name;
        this.maxSdkVersion = maxSdkVersion;
    }

    @Override
    public String getPermissionName() {
        return name;
    }

    /**
     * 当前系统是否还需要申请（6.0 以下安装时授予，不需要运行时申请）
     */
    public boolean isNeeded() {
        return Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= maxSdkVersion;
    }

    @Override
    public String toString() {
        return name;
    }
}
