/*
 * Lets the user browse folders and returns the chosen one to the caller. initData picks the
 * starting folder. The sure button sends fileView's current file path back as the path extra with
 * RESULT_OK. Back navigation is allowed only when both ConfigManager.isRunning and
 * fileView.canBackPress pass.
 */
package com.image.detect;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.image.detect.config.ConfigManager;
import com.image.detect.file.FileManager;
import com.image.detect.file.FileShowType;
import com.image.detect.validation.Validation;
import com.image.detect.view.FileView;

import java.io.File;

public class SelectDirectoryActivity extends BaseFragmentActivity {

    private FileView fileView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_directory);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("path", fileView.getFile().getAbsolutePath());
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });

        fileView = (FileView) findViewById(R.id.files);

        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        File root = Environment.getExternalStorageDirectory();
        String directory = getIntent().getStringExtra("directory");
        // Starts at external storage unless the caller passed a non-blank directory extra and
        // FileManager.createDirectory returns true for it; a blank extra or a failed call keeps
        // the default root.
        if (!Validation.isBlank(directory)) {
            File dir = new File(directory);
            if (FileManager.createDirectory(dir)) {
                root = dir;
            }
        }
        fileView.init(false, FileShowType.all, root);
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Otherwise the back press is consumed and nothing happens.
        if (ConfigManager.isRunning(this) && fileView.canBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void destroyView() {
        fileView.destroy();
    }
}
