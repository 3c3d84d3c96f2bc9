/*
 * Lets the user pick one image file and hands its absolute path back to the caller as the path
 * extra with RESULT_OK. The list comes from FileView, and two text views toggle it between photo
 * and file mode. The skin's background color styles whichever tab is inactive. Back presses reach
 * the system only when ConfigManager.isRunning and fileView.canBackPress both pass.
 */
package com.image.detect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.image.detect.config.ConfigManager;
import com.image.detect.file.FileItem;
import com.image.detect.file.FileShowType;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.skin.Skin;
import com.image.detect.view.FileView;
import com.image.detect.view.extend.ToastDialog;

public class SelectImageFileActivity extends BaseFragmentActivity {

    private FileView fileView;

    private TextView file;
    private TextView image;

    /**
     * Color for the inactive tab's text; updated in onSkinChanged and read by both tab click
     * handlers.
     */
    private int background;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_image_file);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        file = (TextView) findViewById(R.id.file);
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching out of photo mode, so a second click on the active tab
                // changes nothing.
                if (fileView.isPhoto()) {
                    file.setTextColor(MainApplication.getResColor(R.color.text));
                    file.setBackgroundResource(R.drawable.switch_on_right);
                    image.setTextColor(background);
                    image.setBackgroundResource(R.drawable.switch_off_left);
                    fileView.setPhoto(false);
                }
            }
        });

        image = (TextView) findViewById(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the file tab handler: it enters photo mode only when the list is not
                // already in it.
                if (!fileView.isPhoto()) {
                    file.setTextColor(background);
                    file.setBackgroundResource(R.drawable.switch_off_right);
                    image.setTextColor(MainApplication.getResColor(R.color.text));
                    image.setBackgroundResource(R.drawable.switch_on_left);
                    fileView.setPhoto(true);
                }
            }
        });

        fileView = (FileView) findViewById(R.id.files);

        fileView.setOnFileItemClickListener(new OnItemValueClickListener<FileItem>() {
            @Override
            public void onItemClick(FileItem fileItem) {
                // Only fileType 2 returns a result and closes the screen; other items show the
                // image_select_failed toast and the picker stays open.
                if (fileItem.fileType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("path", fileItem.file.getAbsolutePath());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastDialog.show(R.string.image_select_failed, Toast.LENGTH_SHORT);
                }
            }
        });

        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        fileView.init(true, FileShowType.all, null);
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (ConfigManager.isRunning(this) && fileView.canBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void destroyView() {
        fileView.destroy();
    }

    @Override
    protected void onSkinChanged(Skin skin) {
        background = skin.bg;
        // In photo mode the file tab is inactive and takes the skin color, otherwise the image tab
        // does; the active tab keeps the text resource color.
        if (fileView.isPhoto()) {
            file.setTextColor(skin.bg);
        } else {
            image.setTextColor(skin.bg);
        }
    }
}
