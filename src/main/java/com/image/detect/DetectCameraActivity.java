/*
 * Main camera screen. It keeps a preview on the camera view, switches between front and back
 * cameras, toggles the torch, takes pictures, and links to the album, identify, settings and
 * history pages. Opening the camera needs both a live surface and granted permissions. Whichever
 * of surfaceCreated, onResume or a permission grant comes last calls initCamera, which shows a
 * permission panel when the camera permissions are missing. onResume builds a fresh CameraManager
 * and onPause closes it. Each picture's bytes go to a background PictureTask, which decodes,
 * rotates and saves the image, stores a DetectData record, and then opens DetectActivity. At
 * startup initData also requests the camera permissions and may run an app update check.
 */
package com.image.detect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.image.detect.camera.CameraConfigurationManager;
import com.image.detect.camera.CameraManager;
import com.image.detect.camera.open.CameraFacing;
import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.UpdateDialog;
import com.image.detect.download.DownloadManager;
import com.image.detect.download.UpdateManager;
import com.image.detect.file.FileManager;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.image.ImageHandler;
import com.image.detect.listener.OnCompleteListener;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.app.AppVersion;
import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.detect.database.DetectDbManager;
import com.image.detect.model.social.SocialType;
import com.image.detect.model.social.StatisticsEventType;
import com.image.detect.permission.OnPermissionListener;
import com.image.detect.permission.PermissionManager;
import com.image.detect.permission.PermissionParam;
import com.image.detect.skin.Skin;
import com.image.detect.task.StatisticsTask;
import com.image.detect.view.CameraFocusView;
import com.image.detect.view.CameraView;
import com.image.detect.view.MenuDetectView;
import com.image.detect.view.extend.ToastDialog;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class DetectCameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Written to from PictureTask's background thread when a picture has been saved.
     */
    private final DetectDbManager detectDbManager = new DetectDbManager();

    /**
     * Handed to UpdateDialog when a newer app version is reported.
     */
    private final DownloadManager downloadManager = new DownloadManager(this);

    // 相机要用的权限；存储权限用于相册
    private final List<IPermission> cameraPermissions = Arrays.asList(PermissionLists.getCameraPermission(),
            PermissionLists.getReadExternalStoragePermission(), PermissionLists.getWriteExternalStoragePermission());

    /**
     * Checked before the update check, and requested before the album page is opened.
     */
    private final List<IPermission> filePermissions = Arrays.asList(
            PermissionLists.getReadExternalStoragePermission(), PermissionLists.getWriteExternalStoragePermission());

    private LinearLayout menus;

    private CameraFocusView cameraFocusView;

    private CameraView cameraView;

    private LinearLayout permissionDialog;

    private ImageView flash;

    private ImageView back;

    private LinearLayout detect;

    private LinearLayout self;

    private LinearLayout history;

    /**
     * True between surfaceCreated and surfaceDestroyed. The camera is opened only while it is
     * true, because openDriver needs the holder's surface.
     */
    private boolean hasSurface;

    /**
     * Replaced on every startCamera and null before the first onResume, which is why the click
     * handlers check it for null.
     */
    private CameraManager cameraManager;

    /**
     * Time of the last back press that showed the exit toast.
     */
    private long exitTime;

    private LinearLayout camera;

    /**
     * Only the latest task is kept; a new picture cancels the previous one.
     */
    private PictureTask pictureTask;

    private ImageHandler imageHandler = new ImageHandler();

    private LinearLayout photo;

    private MenuDetectView types;

    /**
     * Camera opened by startCamera; the back button toggles it.
     */
    private CameraFacing facing = CameraFacing.BACK;

    @Override
    protected void initView() {
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);

        menus = (LinearLayout) super.findViewById(R.id.menus);

        cameraView = (CameraView) super.findViewById(R.id.preview_view);
        cameraFocusView = (CameraFocusView) super.findViewById(R.id.camera_focus_view);

        // Tap-to-focus coordinates reported by the preview drive the focus animation.
        this.cameraView.setOnFocusedListener(new CameraView.OnFocusedListener() {
            @Override
            public void Focused(float x, float y) {
                cameraFocusView.startAnim(x, y);
            }
        });

        permissionDialog = (LinearLayout) super.findViewById(R.id.permission_dialog);

        flash = (ImageView) super.findViewById(R.id.flash);
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A torch failure only shows a toast; the camera keeps running.
                try {
                    if (cameraManager != null) {
                        cameraManager.setTorch();
                    }
                } catch (Throwable e) {
                    ToastDialog.show(R.string.flash_failed, Toast.LENGTH_SHORT);
                }
            }
        });

        back = (ImageView) super.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is swapped together with facing, so it always reflects the current
                // choice.
                if (facing == CameraFacing.BACK) {
                    facing = CameraFacing.FRONT;
                    back.setImageResource(R.drawable.menu_back);
                } else {
                    facing = CameraFacing.BACK;
                    back.setImageResource(R.drawable.menu_front);
                }

                // Reopening is needed to apply the new facing. stopCamera closes the current
                // driver, and startCamera builds a new manager and opens it if the surface exists.
                stopCamera();
                startCamera();
            }
        });

        detect = (LinearLayout) super.findViewById(R.id.detect);
        detect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent identifyIntent = new Intent(DetectCameraActivity.this, IdentifyActivity.class);
                startActivity(identifyIntent);
            }
        });

        self = (LinearLayout) super.findViewById(R.id.self);
        self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingIntent = new Intent(DetectCameraActivity.this, SettingActivity.class);
                startActivity(settingIntent);
            }
        });

        history = (LinearLayout) super.findViewById(R.id.history);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent historyIntent = new Intent(DetectCameraActivity.this, HistoryActivity.class);
                startActivity(historyIntent);
            }
        });

        camera = (LinearLayout) super.findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button is disabled until the picture is handled, so a second tap cannot
                    // start another capture. It is re-enabled right away when takePicture reports
                    // false, when there is no manager, or on an exception; otherwise
                    // PictureTask.onPostExecute re-enables it.
                    camera.setClickable(false);
                    if (cameraManager != null) {
                        if (!cameraManager.takePicture()) {
                            camera.setClickable(true);
                        }
                    } else {
                        camera.setClickable(true);
                    }
                } catch (Throwable e) {
                    camera.setClickable(true);
                    ToastDialog.show(R.string.take_picture_fail, Toast.LENGTH_SHORT);
                }
            }
        });

        photo = (LinearLayout) super.findViewById(R.id.photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拒绝时由 PermissionManager 提示或打开设置对话框
                PermissionManager.request(DetectCameraActivity.this,
                        new PermissionParam(MainApplication.getResString(R.string.photo), MainApplication.getResString(R.string.permission_file), true),
                        new OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                Intent detectImageIntent = new Intent(DetectCameraActivity.this, DetectImageActivity.class);
                                startActivity(detectImageIntent);
                            }

                            // Nothing is done here, because PermissionManager handles the denial
                            // itself.
                            @Override
                            public void onDenied(List<IPermission> list, boolean doNotAskAgain) {

                            }
                        }, filePermissions);
            }
        });

        types = (MenuDetectView) super.findViewById(R.id.types);

        // The menu bar takes the skin background color.
        setBackgroundView(menus);
    }

    @Override
    protected void initData() {
        // Reset before registering the holder callback, so only surfaceCreated can set it.
        hasSurface = false;

        SurfaceHolder surfaceHolder = cameraView.getHolder();
        if (surfaceHolder != null) {
            // This registration is what makes surfaceCreated and surfaceDestroyed fire for the
            // preview.
            surfaceHolder.addCallback(this);
        }

        // 识别类型与相册页共用 DetectType 设置
        DetectType detectType;
        // The stored type name is converted back to the enum. Any failure falls back to normal:
        // for example, an unknown stored name makes valueOf throw, and normal is used.
        try {
            detectType = DetectType.valueOf(ConfigManager.getDetectType());
        } catch (Throwable throwable) {
            detectType = DetectType.normal;
        }
        types.init(detectType, true);
        types.setOnItemClickListener(new OnItemValueClickListener<MenuDetectView.DataItem>() {
            @Override
            public void onItemClick(MenuDetectView.DataItem dataItem) {
                // The selection is saved by enum name at once, so the next start reads it back.
                ConfigManager.setDetectType(dataItem.ItemValue.name());
            }
        });

        try {
            // The camera permissions are requested at startup. A grant opens the camera only if
            // the surface already exists; otherwise surfaceCreated opens it later.
            PermissionManager.request(this, getCameraParam(), new OnPermissionListener() {
                @Override
                public void onGranted() {
                    new StatisticsTask(DetectCameraActivity.this,
                            SocialType.Camera.name(),
                            null,
                            StatisticsEventType.Granted.name());

                    if (hasSurface) {
                        initCamera(cameraView.getHolder());
                    }
                }

                @Override
                public void onDenied(List<IPermission> list, boolean doNotAskAgain) {
                    // Statistics distinguish a permanent denial from an ordinary one.
                    if (doNotAskAgain) {
                        new StatisticsTask(DetectCameraActivity.this,
                                SocialType.Camera.name(),
                                null,
                                StatisticsEventType.AlwaysDenied.name());
                    } else {
                        new StatisticsTask(DetectCameraActivity.this,
                                SocialType.Camera.name(),
                                null,
                                StatisticsEventType.Denied.name());
                    }
                }
            }, cameraPermissions);
        } catch (Throwable e) {

        }

        try {
            // The update check runs only with storage permission and a network connection, and
            // only after UpdateAppInterval milliseconds have passed since the last recorded check.
            // For example, with an interval of 3600000, a check recorded 5000 ms ago gives 5000 >
            // 3600000, which is false, so it is skipped.
            if (PermissionManager.isGranted(this, filePermissions)
                    && ConfigManager.isNetWork(this)) {
                if (System.currentTimeMillis() - ConfigManager.getUpdateAppTime(this)
                        > operatorInfo.getDetectSetting().UpdateAppInterval) {
                    UpdateManager updateManager = new UpdateManager(new OnCompleteListener<HttpDataResponse<AppVersion>>() {
                        @Override
                        public void onComplete(HttpDataResponse<AppVersion> response) {
                            AppVersion appVersion = response.result;
                            if (response.isSuccessful() && appVersion != null) {
                                // The time is recorded only when a version was actually returned,
                                // so a failed check is tried again on the next start.
                                ConfigManager.setUpdateAppTime(DetectCameraActivity.this, System.currentTimeMillis());

                                // No dialog is shown once the activity is finishing. IsForceUpdate
                                // equal to 1 makes the dialog a forced update.
                                if (!DetectCameraActivity.this.isFinishing()) {
                                    UpdateDialog updateDialog = new UpdateDialog(DetectCameraActivity.this, downloadManager, appVersion, appVersion.IsForceUpdate == 1);
                                    updateDialog.show();

                                    new StatisticsTask(DetectCameraActivity.this,
                                            SocialType.UpdateApp.name(),
                                            null,
                                            StatisticsEventType.Auto.name());
                                }
                            }
                        }
                    });
                    updateManager.checkVersion();
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Empty on purpose: the base class has already recolored the menu bar and status bar before
     * calling this.
     */
    @Override
    protected void onSkinChanged(Skin skin) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera is rebuilt on each resume because onPause closed it.
        startCamera();
    }

    private void startCamera() {
        // A new manager on every call; the previous one was closed by stopCamera.
        cameraManager = new CameraManager(getApplication());

        if (cameraManager.getCameraConfigurationManager() != null) {
            cameraManager.getCameraConfigurationManager().setOnLightChangedListener(new CameraConfigurationManager.OnLightChangedListener() {
                @Override
                public void Changed(boolean hasLight) {
                    // The flash icon follows the light state reported by the configuration
                    // manager.
                    if (hasLight) {
                        flash.setImageResource(R.drawable.menu_flash_on);
                    } else {
                        flash.setImageResource(R.drawable.menu_flash_off);
                    }
                }
            });
        }

        // Captured JPEG bytes are passed on to takePicture.
        cameraManager.setPictureCallback(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                takePicture(data);
            }
        });

        // Opens only if the surface exists; otherwise surfaceCreated does it.
        if (hasSurface) {
            initCamera(cameraView.getHolder());
        }
        // The icon is reset to off on every start.
        flash.setImageResource(R.drawable.menu_flash_off);
    }

    private void takePicture(byte[] data) {
        if (pictureTask != null) {
            pictureTask.cancel(true);
        }

        // Rotation stays 0 when no configuration manager is available, and the image is then saved
        // as decoded.
        int rotation = 0;
        if (cameraManager != null && cameraManager.getCameraConfigurationManager() != null) {
            rotation = cameraManager.getCameraConfigurationManager().getCWNeededRotation();
        }
        // The detect type is taken from the current selection at capture time.
        pictureTask = new PictureTask(data, facing == CameraFacing.FRONT, rotation, types.getSelectedItem().ItemValue);
        // Runs on its own executor rather than the shared serial AsyncTask one.
        pictureTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void stopCamera() {
        // The manager is detached from the view first, so focus taps stop reaching a camera that
        // is closing.
        cameraView.initCameraManager(null);
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    @Override
    protected void onPause() {
        // Closed before super.onPause so the camera is released while the activity is still valid.
        stopCamera();

        super.onPause();
    }

    /**
     * Hides the panel and drops its inflated content.
     */
    private void clearPermission() {
        this.permissionDialog.setVisibility(View.GONE);
        this.permissionDialog.removeAllViews();
    }

    private void showPermission() {
        // Content is inflated again on every call; removing the old views first keeps it from
        // stacking.
        this.permissionDialog.removeAllViews();
        View permissionView = LayoutInflater.from(this).inflate(R.layout.view_permission, null);
        this.permissionDialog.addView(permissionView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        Button help = (Button) permissionView.findViewById(R.id.view_permission_help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent permissionIntent = new Intent(DetectCameraActivity.this, PermissionActivity.class);
                startActivity(permissionIntent);
            }
        });

        Button setting = (Button) permissionView.findViewById(R.id.view_permission_setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button asks again. A grant opens the camera if the surface exists; a
                // permanent denial sends the user to the system settings page.
                PermissionManager.request(DetectCameraActivity.this, getCameraParam(), new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        new StatisticsTask(DetectCameraActivity.this,
                                SocialType.Camera.name(),
                                null,
                                StatisticsEventType.Granted.name());

                        if (hasSurface) {
                            initCamera(cameraView.getHolder());
                        }
                    }

                    @Override
                    public void onDenied(List<IPermission> list, boolean doNotAskAgain) {
                        // 不再询问时只能去系统设置里打开
                        if (doNotAskAgain) {
                            new StatisticsTask(DetectCameraActivity.this,
                                    SocialType.Camera.name(),
                                    null,
                                    StatisticsEventType.Setting.name());

                            PermissionManager.openPermissionSetting(DetectCameraActivity.this, list);
                        }
                    }
                }, cameraPermissions);
            }
        });

        this.permissionDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            // Two presses within 2000 ms exit. For example, a press at t shows the toast and
            // stores t; a second press at t+1500 gives 1500 > 2000, which is false, so the
            // activity closes.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastDialog.show(MainApplication.getResString(R.string.app_exit) + MainApplication.getResString(R.string.app_name),
                        Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        } else {
            // While the activity is already finishing, back passes straight through.
            super.onBackPressed();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera; later calls while the flag is set do nothing.
        if (!hasSurface) {
            hasSurface = true;

            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; onPause has already closed the camera.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // When permission is granted the panel is cleared first, so it disappears even if the
        // camera is already open.
        if (PermissionManager.isGranted(this, cameraPermissions)) {
            clearPermission();

            // Also prevents a second open when surfaceCreated and a permission grant both arrive.
            if (surfaceHolder == null || cameraManager.isOpen()) {
                return;
            }
            try {
                // Order matters: open the driver, start the preview, then hand the manager to the
                // view so focus taps work.
                cameraManager.openDriver(facing, surfaceHolder);
                cameraManager.startPreview();
                cameraView.initCameraManager(cameraManager);
            } catch (Throwable e) {
                ToastDialog.show(R.string.camera_framework_bug, Toast.LENGTH_LONG);
                showPermission();

                new StatisticsTask(this,
                        SocialType.Camera.name(),
                        null,
                        StatisticsEventType.Error.name(),
                        e != null ? e.getMessage() : null);
            }
        } else {
            showPermission();
        }
    }

    private PermissionParam getCameraParam() {
        return new PermissionParam(MainApplication.getResString(R.string.camera_select), MainApplication.getResString(R.string.permission_camera), false);
    }

    /**
     * Inner task that turns the captured bytes into a saved image and a database record. It uses
     * the activity's imageHandler, detectDbManager and camera button.
     */
    class PictureTask extends AsyncTask<Void, Integer, DetectData> {

        private byte[] data;

        private int angle = 0;

        private boolean isFront;

        private DetectType detectType;

        public PictureTask(byte[] data, boolean isFront, int angle, DetectType detectType) {
            this.data = data;
            this.angle = angle;
            this.isFront = isFront;
            this.detectType = detectType;
        }

        @Override
        protected DetectData doInBackground(Void... arg0) {
            DetectData detectData = null;
            try {
                // The JPEG is decoded, then rotated only when the angle is non-zero, with isFront
                // passed to the rotation helper.
                Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (angle != 0) {
                    picture = imageHandler.rotaingImg(isFront, angle, picture);
                }
                // A random UUID name under the app root keeps each picture's file unique.
                String path = FileManager.appRoot + File.separator + UUID.randomUUID() + ".jpg";
                // The bitmap is recycled only after a successful save. A failed save leaves
                // detectData null, and onPostExecute treats that as a failed picture.
                if (imageHandler.saveImg(path, picture)) {
                    picture.recycle();

                    detectData = new DetectData();
                    // The stored path is wrapped in the image loader's file scheme, so later
                    // screens can load it directly.
                    detectData.path = ImageDownloader.Scheme.FILE.wrap(path);
                    detectData.time = new Date();
                    detectData.detect = detectType.name();

                    // The record is stored before the detail page opens, so history already
                    // contains it.
                    detectDbManager.addDetect(detectData);
                }
            } catch (Throwable e) {

            }

            // Null when decoding, rotation or saving fails, or when anything throws.
            return detectData;
        }

        @Override
        protected void onPostExecute(DetectData detect) {
            // Releases the captured bytes.
            data = null;

            // Success opens DetectActivity with the record and its type as extras. Failure shows a
            // toast and restarts the camera so the preview comes back.
            if (detect != null) {
                Intent detailIntent = new Intent(DetectCameraActivity.this, DetectActivity.class);
                detailIntent.putExtra("type", detect.detect);
                detailIntent.putExtra("detect", detect);
                startActivity(detailIntent);
            } else {
                ToastDialog.show(R.string.take_picture_fail, Toast.LENGTH_SHORT);
                stopCamera();
                startCamera();
            }

            // Re-enables the shutter in both cases.
            camera.setClickable(true);
        }
    }

}
