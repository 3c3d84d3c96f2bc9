/*
 * Options for one permission request: action and permission fill the popup, toast and dialog text,
 * and the two flags choose the denial feedback.
 */
package com.image.detect.permission;

public class PermissionParam {

    public String action;
    public String permission;
    public boolean isDeniedDialog;
    /**
     * Stays true when the three-argument constructor is used.
     */
    public boolean isDeniedTip = true;

    public PermissionParam(String action, String permission, boolean isDeniedDialog) {
        this.action = action;
        this.permission = permission;
        this.isDeniedDialog = isDeniedDialog;
    }

    public PermissionParam(String action, String permission, boolean isDeniedDialog, boolean isDeniedTip) {
        this.action = action;
        this.permission = permission;
        this.isDeniedDialog = isDeniedDialog;
        this.isDeniedTip = isDeniedTip;
    }
}
