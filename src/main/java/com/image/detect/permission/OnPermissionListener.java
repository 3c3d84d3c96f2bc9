/*
 * Receives the result of a permission request, either full approval or a denial with a
 * never-ask-again flag.
 */
package com.image.detect.permission;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionListener {

    void onGranted();

    void onDenied(@NonNull List<IPermission> list, boolean doNotAskAgain);
}
