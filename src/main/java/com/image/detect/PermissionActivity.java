/*
 * Shows a help screen for granting camera access with three actions: back closes it, help asks
 * UrlHandler to open a camera-help web page, and setting hands off to PermissionManager to open
 * this app's system settings page. The header view is passed to setBackgroundView once the
 * listeners are wired.
 */
package com.image.detect;

import android.view.View;

import com.image.detect.http.UrlHandler;
import com.image.detect.permission.PermissionManager;

/**
 * 相机权限帮助：说明如何开启相机权限，可打开帮助网页或系统设置。
 */
public class PermissionActivity extends BaseActivity {

    private final UrlHandler urlHandler = new UrlHandler();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_permission);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 相机使用帮助网页
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openCameraHelp(PermissionActivity.this);
            }
        });

        // 本应用的系统设置（权限在其中）
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionManager.openPermissionSetting(PermissionActivity.this);
            }
        });

        setBackgroundView(findViewById(R.id.head));
    }
}
