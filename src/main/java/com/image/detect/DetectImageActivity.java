/*
 * Lets the user pick a file from a browsable list and starts a detection on it, using a detect
 * type chosen in a menu and an optional crop step. A click on a list item either hands the file to
 * PictureDetectHandler for cropping, whose onPicture callback comes back into startDetect, or goes
 * straight to startDetect. startDetect stores a DetectData record, opens DetectActivity and closes
 * this screen. The crop flag and the detect type name are saved through ConfigManager on each
 * change and read back in initData and onResume.
 */
package com.image.detect;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.image.detect.config.ConfigManager;
import com.image.detect.file.FileItem;
import com.image.detect.file.FileShowType;
import com.image.detect.image.PictureDetectHandler;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.detect.database.DetectDbManager;
import com.image.detect.skin.Skin;
import com.image.detect.view.FileView;
import com.image.detect.view.MenuDetectView;
import com.image.detect.view.extend.ToastDialog;

import java.util.Date;

public class DetectImageActivity extends BaseFragmentActivity {

    private FileView fileView;

    private TextView file;
    private TextView image;
    private CheckBox crop;

    private MenuDetectView types;

    /**
     * Text color for whichever of the two tabs is inactive; set from the skin in onSkinChanged and
     * applied when the tabs switch.
     */
    private int background;

    private final DetectDbManager detectDbManager = new DetectDbManager();

    private PictureDetectHandler pictureDetectHandler;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_detect_image);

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
                // Acts only when the list is in photo mode, so clicking the tab that is already
                // active does nothing; it swaps the drawables and colors of both tabs before
                // changing the mode.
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
                if (!fileView.isPhoto()) {
                    file.setTextColor(background);
                    file.setBackgroundResource(R.drawable.switch_off_right);
                    image.setTextColor(MainApplication.getResColor(R.color.text));
                    image.setBackgroundResource(R.drawable.switch_on_left);
                    fileView.setPhoto(true);
                }
            }
        });

        crop = (CheckBox) findViewById(R.id.crop);
        crop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigManager.setCrop(isChecked);
            }
        });

        types = (MenuDetectView) findViewById(R.id.types);

        fileView = (FileView) findViewById(R.id.files);
        fileView.setOnFileItemClickListener(new OnItemValueClickListener<FileItem>() {
            @Override
            public void onItemClick(FileItem fileItem) {
                // Only items with fileType 2 are taken; any other item shows the
                // image_select_failed toast and nothing starts.
                if (fileItem.fileType == 2) {
                    if (crop.isChecked()) {
                        // pictureDetectHandler is assigned in initData, so that must have run
                        // before a click reaches this branch; the result comes back through
                        // onPicture.
                        pictureDetectHandler.crop(Uri.fromFile(fileItem.file), types.getSelectedItem().ItemValue, operatorInfo.getDetectSetting().DetectPictureMaxSize);
                    } else {
                        startDetect("file://" + fileItem.file.getAbsolutePath(), types.getSelectedItem().ItemValue);
                    }
                } else {
                    ToastDialog.show(R.string.image_select_failed, Toast.LENGTH_SHORT);
                }
            }
        });

        setBackgroundView(findViewById(R.id.head), findViewById(R.id.foot));
    }

    /**
     * Saves the record with the current time and the type's enum name before launching. The name
     * goes into both the type extra and the DetectData extra, and finish removes this picker from
     * the back stack.
     */
    private void startDetect(String path, DetectType detectType) {
        final DetectData detectData = new DetectData();

        detectData.path = path;
        detectData.time = new Date();
        detectData.detect = detectType.name();

        detectDbManager.addDetect(detectData);

        Intent intent = new Intent(this, DetectActivity.class);
        intent.putExtra("type", detectData.detect);
        intent.putExtra("detect", detectData);
        startActivity(intent);

        finish();
    }

    @Override
    protected void initData() {
        DetectType detectType;
        // valueOf throws on a stored name that matches no constant, and on null, so the catch
        // falls back to normal.
        try {
            detectType = DetectType.valueOf(ConfigManager.getDetectType());
        } catch (Throwable throwable) {
            detectType = DetectType.normal;
        }
        types.init(detectType, true);
        types.setOnItemClickListener(new OnItemValueClickListener<MenuDetectView.DataItem>() {
            @Override
            public void onItemClick(MenuDetectView.DataItem dataItem) {
                ConfigManager.setDetectType(dataItem.ItemValue.name());
            }
        });

        pictureDetectHandler = new PictureDetectHandler(this, new PictureDetectHandler.OnCropListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onPicture(Uri uri) {
                String path = uri.toString();
                if (!path.contains("://")) {
                    path = "file://" + path;
                }
                startDetect(path, pictureDetectHandler.getDetectType());
            }
        });

        fileView.init(true, FileShowType.all, null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads both settings on each resume so the checkbox and the menu match ConfigManager;
        // setChecked fires the crop listener only when the state actually changes.
        crop.setChecked(ConfigManager.getCrop());

        DetectType detectType;
        try {
            detectType = DetectType.valueOf(ConfigManager.getDetectType());
        } catch (Throwable throwable) {
            detectType = DetectType.normal;
        }
        types.setDetectType(detectType);
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes through only when both checks pass; otherwise the press is consumed and the
        // activity stays open.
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
        // In photo mode the file tab is the inactive one, so it takes the skin color; otherwise
        // the image tab does.
        if (fileView.isPhoto()) {
            file.setTextColor(skin.bg);
        } else {
            image.setTextColor(skin.bg);
        }
    }
}
