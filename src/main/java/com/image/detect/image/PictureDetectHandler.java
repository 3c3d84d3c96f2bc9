/*
 * Launches a UCrop screen for a chosen image and reports the cropped file through OnCropListener.
 * The result launcher is registered in the constructor, crop stores the requested DetectType and
 * starts the screen, and the callback later calls onPicture with the output and then onComplete.
 * Listeners read getDetectType to learn which detection the crop was for, because the result
 * itself carries no type.
 */
package com.image.detect.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.image.detect.R;
import com.image.detect.file.FileManager;
import com.image.detect.model.detect.DetectType;
import com.image.detect.view.extend.ToastDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.UUID;

public class PictureDetectHandler {

    public interface OnCropListener {
        void onPicture(Uri uri);

        void onComplete();
    }

    private final FragmentActivity activity;
    private final ActivityResultLauncher<Intent> cropLauncher;

    //region 检测图片
    private DetectType detectType = DetectType.normal;

    /**
     * registerForActivityResult must run before the activity reaches STARTED, or AndroidX throws,
     * so this handler has to be built during the activity's setup, for example as a field or in
     * onCreate.
     */
    public PictureDetectHandler(FragmentActivity activity, OnCropListener onCropListener) {
        this.activity = activity;
        cropLauncher = this.activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A missing result intent and a missing UCrop output both count as failure; a
                // plain cancel matches neither branch and shows nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() == null) {
                        ToastDialog.show(R.string.picture_crop_fail, Toast.LENGTH_SHORT);
                    } else {
                        Uri uri = UCrop.getOutput(result.getData());
                        if (uri == null) {
                            ToastDialog.show(R.string.picture_crop_fail, Toast.LENGTH_SHORT);
                        } else {
                            onCropListener.onPicture(uri);
                        }
                    }
                } else if (result.getResultCode() == UCrop.RESULT_ERROR) {
                    ToastDialog.show(R.string.picture_crop_fail, Toast.LENGTH_SHORT);
                }
                // Runs after every result, including cancel and failure, so listeners can reset
                // their state here.
                onCropListener.onComplete();
            }
        });
    }
    //endregion

    //region 选择裁剪
    public void crop(Uri uri, DetectType detectType, int maxSize) {
        // Saved before launching so the listener can read it through getDetectType. A second crop
        // started before the first returns overwrites it.
        this.detectType = detectType;

        File directory = FileManager.getCropDirectroy();
        FileManager.createDirectory(directory);

        ImageFormat format = ImageFormat.getFormat(uri, false);
        // The output goes to a fresh UUID-named file in the crop directory, with the extension of
        // the source format. For example, a WebP source yields a .webp file because isServer is
        // false here.
        UCrop crop = UCrop.of(uri, Uri.fromFile(new File(directory, UUID.randomUUID() + "." + format.extension)));

        // The same maxSize bounds both sides, so the result fits inside a maxSize square.
        crop.withMaxResultSize(maxSize, maxSize);

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);
        options.setCompressionFormat(format.format);
        // Quality 100 keeps lossy formats at full quality. Free-style crop lets the user choose
        // any ratio.
        options.setCompressionQuality(100);
        options.setFreeStyleCropEnabled(true);
        crop.withOptions(options);

        cropLauncher.launch(crop.getIntent(activity));
    }
    //endregion
    public DetectType getDetectType() {
        return detectType;
    }
}
