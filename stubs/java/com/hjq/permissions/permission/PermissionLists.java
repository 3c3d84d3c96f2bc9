// 代替 XXPermissions 权限框架的 PermissionLists（com.hjq.permissions），只含应用调用的权限
package com.hjq.permissions.permission;

import android.Manifest;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private PermissionLists() {
    }

    public static IPermission getCameraPermission() {
        return new SystemPermission(Manifest.permission.CAMERA, Integer.MAX_VALUE);
    }

    /**
     * Android 13 起读取由媒体权限和系统文件选择器取代，不再申请
     */
    public static IPermission getReadExternalStoragePermission() {
        return new SystemPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 32);
    }

    /**
     * Android 11 起分区存储，写入公共目录走系统文件选择器，不再申请
     */
    public static IPermission getWriteExternalStoragePermission() {
        return new SystemPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 29);
    }
}
