/*
 * Opens a downloaded file from the "uri" extra of a tapped download notification, then finishes at
 * once, showing only a toast if the file cannot be opened.
 */
package com.image.detect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.image.detect.file.FileManager;
import com.image.detect.view.extend.ToastDialog;

public class DownloadNotificationClickActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading or opening is swallowed, so the activity always reaches
        // finish.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Uri uri = intent.getParcelableExtra("uri");
                if (uri != null) {
                    if (!FileManager.openFile(this, uri)) {
                        ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        finish();
    }
}
