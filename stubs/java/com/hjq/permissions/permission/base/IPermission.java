// 代替 XXPermissions 权限框架的 IPermission（com.hjq.permissions），只含应用调用的成员
package com.hjq.permissions.permission.base;

/**
 * 一个运行时权限
 */
public interface IPermission {

    /**
     * 系统权限名，例如 android.permission.CAMERA
     */
    String getPermissionName();
}
