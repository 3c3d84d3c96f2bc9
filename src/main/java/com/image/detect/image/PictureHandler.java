/*
 * Obtains pictures from the gallery or the camera and hands them to an OnPictureListener. A single
 * image first goes through a size and aspect-ratio check, and one that fails is sent to a UCrop
 * screen before delivery. The three result launchers registered in the constructor form the flow:
 * photoLauncher or cameraLauncher receives a URI, checkCrop either delivers it or calls crop, and
 * cropLauncher delivers the cropped output. The optional limits set by setMaxSize and
 * setAspectRatio are shared by checkCrop and crop. cameraUri and cachedCropUri carry the camera
 * file from the launch to the callbacks, so the capture can be found and later deleted.
 */
package com.image.detect.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.image.detect.AppFileProvider;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.file.FileManager;
import com.image.detect.file.FileUri;
import com.image.detect.listener.OnPictureListener;
import com.image.detect.permission.OnPermissionListener;
import com.image.detect.permission.PermissionManager;
import com.image.detect.permission.PermissionParam;
import com.image.detect.view.extend.ToastDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PictureHandler {

    private final FragmentActivity activity;
    /**
     * When true, WebP crops are re-encoded as PNG through ImageFormat.getFormat.
     */
    private final boolean isServer;
    private final OnPictureListener onPictureListener;

    /**
     * The limits are nullable. Each pair takes effect only when both of its values are set, which
     * isMaxSize and isAspectRatio record.
     */
    private Integer mMaxWidth;
    private Integer mMaxHeight;
    private Integer mRatioWidth;
    private Integer mRatioHeight;
    private boolean isMaxSize;
    private boolean isAspectRatio;

    private final ActivityResultLauncher<Intent> photoLauncher;
    private final ActivityResultLauncher<Intent> cameraLauncher;
    private final ActivityResultLauncher<Intent> cropLauncher;
    /**
     * Local file URI of the pending camera capture. The camera writes through a content URI for
     * the same file, and this URI is the fallback when the result intent carries no data.
     */
    private Uri cameraUri;
    /**
     * The camera file that was sent to cropping, deleted once the crop returns. Gallery picks
     * never set it, so the user's own images are not deleted.
     */
    private Uri cachedCropUri;

    /**
     * With no limits set, every single image passes checkCrop and is delivered as picked.
     */
    public PictureHandler(FragmentActivity activity, boolean isServer, OnPictureListener onPictureListener) {
        this(activity, isServer, null, null, onPictureListener);
    }

    public PictureHandler(FragmentActivity activity, boolean isServer, Integer maxWidth, Integer maxHeight, OnPictureListener onPictureListener) {
        this(activity, isServer, maxWidth, maxHeight, null, null, onPictureListener);
    }

    /**
     * All three launchers must be registered here, before the activity is STARTED, because
     * AndroidX rejects later registration.
     */
    public PictureHandler(FragmentActivity activity, boolean isServer, Integer maxWidth, Integer maxHeight, Integer ratioWidth, Integer ratioHeight, OnPictureListener onPictureListener) {
        this.activity = activity;
        this.isServer = isServer;
        this.onPictureListener = onPictureListener;

        setMaxSize(maxWidth, maxHeight);
        setAspectRatio(ratioWidth, ratioHeight);

        photoLauncher = this.activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Non-OK results, such as a cancelled pick, are ignored without a message.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() == null) {
                        ToastDialog.show(R.string.picture_read_fail, Toast.LENGTH_SHORT);
                    } else {
                        // With EXTRA_ALLOW_MULTIPLE the picks arrive as ClipData. Items without a
                        // URI are dropped.
                        ClipData clipData = result.getData().getClipData();
                        if (clipData != null) {
                            int count = clipData.getItemCount();
                            if (count > 0) {
                                List<FileUri> fileUris = new ArrayList<>();
                                for (int i = 0; i < count; i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    if (item != null && item.getUri() != null) {
                                        fileUris.add(new FileUri(item.getUri()));
                                    }
                                }
                                int selectedCount = fileUris.size();
                                // A single valid pick goes through the same size and ratio check
                                // as a single-select result.
                                if (selectedCount == 1) {
                                    if (!checkCrop(fileUris.get(0).uri, false)) {
                                        ToastDialog.show(R.string.picture_read_fail, Toast.LENGTH_SHORT);
                                    }
                                    return;
                                } else if (selectedCount > 0) {
                                    PictureHandler.this.onPictureListener.onPicture(fileUris);
                                    return;
                                }
                            }
                        }
                        // Fallback for single-select results or ClipData with no usable items.
                        // Reaching the toast means there was no URI or checkCrop threw.
                        if (result.getData().getData() != null) {
                            if (checkCrop(result.getData().getData(), false)) {
                                return;
                            }
                        }
                        ToastDialog.show(R.string.picture_read_fail, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        cameraLauncher = this.activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Uri uri = null;
                    // Some camera apps return the image URI in the result intent. Otherwise the
                    // file requested through EXTRA_OUTPUT is used, and cameraUri is cleared so it
                    // is used only once.
                    if (result.getData() != null) {
                        uri = result.getData().getData();
                    }
                    if (uri == null && cameraUri != null) {
                        uri = cameraUri;
                        cameraUri = null;
                    }

                    if (uri == null) {
                        ToastDialog.show(R.string.camera_fail, Toast.LENGTH_SHORT);
                    } else if (!checkCrop(uri, true)) {
                        ToastDialog.show(R.string.camera_fail, Toast.LENGTH_SHORT);
                        FileManager.deleteTempUri(uri);
                    }
                }
            }
        });

        cropLauncher = this.activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Cancel delivers nothing and shows no message. RESULT_ERROR, a missing intent or
                // a missing output each show the crop-failed toast.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() == null) {
                        ToastDialog.show(R.string.picture_crop_fail, Toast.LENGTH_SHORT);
                    } else {
                        Uri uri = UCrop.getOutput(result.getData());
                        if (uri == null) {
                            ToastDialog.show(R.string.picture_crop_fail, Toast.LENGTH_SHORT);
                        } else {
                            // Cropped output is always delivered with the true flag that camera
                            // captures also use.
                            PictureHandler.this.onPictureListener.onPicture(new FileUri(uri, true));
                        }
                    }
                } else if (result.getResultCode() == UCrop.RESULT_ERROR) {
                    ToastDialog.show(R.string.picture_crop_fail, Toast.LENGTH_SHORT);
                }

                // Runs for every result, including cancel, so the camera original sent to cropping
                // is always removed.
                if (cachedCropUri != null) {
                    FileManager.deleteUri(cachedCropUri);
                    cachedCropUri = null;
                }
            }
        });
    }

    //region 设置参数
    public void setMaxSize(Integer maxWidth, Integer maxHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;

        // Both bounds are required; passing null for either one disables the size check entirely.
        isMaxSize = mMaxWidth != null && mMaxHeight != null;
    }

    public void setAspectRatio(Integer ratioWidth, Integer ratioHeight) {
        mRatioWidth = ratioWidth;
        mRatioHeight = ratioHeight;

        // As with the size limits, a null on either side disables the ratio check.
        isAspectRatio = mRatioWidth != null && mRatioHeight != null;
    }
    //endregion

    //region 从相册选择
    public void selectPictureByPhoto() {
        selectPictureByPhoto(false, false);
    }

    public void selectPictureByPhoto(boolean hasPermission) {
        selectPictureByPhoto(hasPermission, false);
    }

    public void selectPictureByPhoto(boolean hasPermission, boolean allowMultiple) {
        Intent intent;
        // hasPermission selects the document picker: ACTION_OPEN_DOCUMENT, with the Pictures
        // folder as the start location on API 26+ where EXTRA_INITIAL_URI exists, plus a
        // persistable grant flag. Otherwise the MediaStore image picker is opened with
        // ACTION_PICK.
        if (hasPermission) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI
                        , Uri.parse("content://com.android.externalstorage.documents/document/primary%3APictures"));
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        // Set for both intents. Multi-select results come back as ClipData, which photoLauncher
        // handles.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        photoLauncher.launch(intent);
    }
    //endregion

    //region 从相机选择
    public void selectPictureByCamera() {
        // The capture starts only from onGranted, after the camera permission is granted.
        OnPermissionListener permissionListener = new OnPermissionListener() {
            @Override
            public void onGranted() {
                try {
                    File directory = FileManager.getCameraDirectroy();
                    FileManager.createDirectory(directory);
                    File file = new File(directory, UUID.randomUUID() + ".jpg");

                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The grant flags let the camera app write into the provider URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, AppFileProvider.getUriForFile(file));
                    // If no activity handles image capture, nothing is launched and cameraUri
                    // stays unset.
                    if (intent.resolveActivity(activity.getPackageManager()) == null) {
                        ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                    } else {
                        // Set just before launch so the callback can find the file.
                        cameraUri = uri;
                        cameraLauncher.launch(intent);
                    }
                } catch (Throwable e) {
                    ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onDenied(List<IPermission> doNotAskAgainPermissions, boolean isAll) {

            }
        };

        PermissionParam param = new PermissionParam(
                MainApplication.getResString(R.string.camera_select)
                , MainApplication.getResString(R.string.permission_camera)
                , true);
        PermissionManager.request(activity, param, permissionListener, Collections.singletonList(PermissionLists.getCameraPermission()));
    }
    //endregion

    private boolean checkCrop(Uri uri, boolean isCamera) {
        // Returns true whenever the image was handled, either delivered or sent to crop. Returns
        // false only when reading throws, for example on a URI that cannot be opened, and callers
        // then show an error.
        try {
            ContentResolver resolver = MainApplication.getContent();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;//不读取像素数组
            // Only the header is decoded, which fills outWidth and outHeight. The stream is closed
            // before any crop starts.
            try (InputStream stream = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(stream, null, options);
            }

            // Size is checked first, so an oversized image is cropped with the maximum bounds, and
            // with the ratio too if one is set, in a single pass. For example, a 4000x3000 photo
            // with 2000x2000 limits goes to crop.
            if (isMaxSize && (options.outWidth > mMaxWidth || options.outHeight > mMaxHeight)) {
                // Only camera files are marked for deletion after cropping.
                if (isCamera) {
                    cachedCropUri = uri;
                }
                ToastDialog.show(R.string.image_too_large, Toast.LENGTH_SHORT);

                crop(uri);
                return true;
            } else if (isAspectRatio && options.outWidth * mRatioHeight != options.outHeight * mRatioWidth) {
                if (isCamera) {
                    cachedCropUri = uri;
                }
                ToastDialog.show(R.string.image_different_ratio, Toast.LENGTH_SHORT);

                crop(uri);
                return true;
            } else {
                // A conforming image is delivered unchanged, flagged with isCamera.
                onPictureListener.onPicture(new FileUri(uri, isCamera));
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    private void crop(Uri uri) {
        // The output is a new UUID-named file in the crop directory. Its extension follows
        // ImageFormat with isServer, so a WebP source becomes .png when isServer is true.
        File directory = FileManager.getCropDirectroy();
        FileManager.createDirectory(directory);

        ImageFormat format = ImageFormat.getFormat(uri, isServer);
        UCrop crop = UCrop.of(uri, Uri.fromFile(new File(directory, UUID.randomUUID() + "." + format.extension)));

        // Bounds the output, so a crop started because the image was too large comes back within
        // the limits.
        if (isMaxSize) {
            crop.withMaxResultSize(mMaxWidth, mMaxHeight);
        }

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);
        options.setCompressionFormat(format.format);
        options.setCompressionQuality(100);

        // A fixed ratio turns off free-style so the crop frame stays at ratioWidth:ratioHeight.
        // Without a ratio the user can crop freely.
        if (isAspectRatio) {
            options.setFreeStyleCropEnabled(false);
            crop.withAspectRatio(mRatioWidth, mRatioHeight);
        } else {
            options.setFreeStyleCropEnabled(true);
        }

        crop.withOptions(options);
        cropLauncher.launch(crop.getIntent(activity));
    }
}
