/*
 * Drives the camera home screen under Robolectric. A custom camera shadow hands out a prepared
 * 40×20 JPEG in place of a real capture, and two camera infos set the back and front sensor
 * orientations. The Activity is built with the camera permission granted or denied. Its preview
 * surface callbacks are fired manually, then clicks follow the intents it starts: to
 * DetectActivity after a photo or a gallery pick (with and without cropping), to the permission
 * help and settings pages, and to an update dialog. The checks cover the saved picture's rotation
 * and pixels, the history rows, the crop directory and the stored update-check time.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.image.detect.config.ConfigManager;
import com.image.detect.file.FileManager;
import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.detect.database.DetectDbManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * 相机主页：拍照、相册、权限帮助、自动检查更新
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DetectCameraActivityTest.JpegCamera.class)
public class DetectCameraActivityTest extends AppTest {
    /**
     * Application whose shadow grants or denies permissions and collects started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric 的相机拍照只回调空数据：这里交出测试做的 JPEG */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static and filled in setUp before each test, so every capture returns the same image.
         */
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback callback) {
            // The shutter and raw callbacks are ignored. The JPEG callback gets the prepared bytes
            // at once, with a null Camera.
            callback.onPictureTaken(jpeg, null);
        }
    }

    @Before
    public void setUp() {
        // 后置摄像头装成 90 度，前置 270 度（竖屏手机的常见值）
        ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        // Camera ids 0 and 1. The back/front switch in the tests moves between these two entries.
        ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        // 左红右蓝的横图
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 20; y++)
                bitmap.setPixel(x, y, Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        JpegCamera.jpeg = out.toByteArray();
    }

    private static Camera.CameraInfo cameraInfo(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    /**
     * The permission is set before the Activity is built, so its state is already in place when
     * setup() runs.
     */
    private DetectCameraActivity camera(boolean granted) {
        if (granted)
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        else
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        DetectCameraActivity activity = Robolectric.buildActivity(DetectCameraActivity.class, new Intent(app, DetectCameraActivity.class)).setup().get();
        // 预览的 Surface 建好（Robolectric 不会自己回调）
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // Each registered callback is told the surface exists, since nothing else calls
        // surfaceCreated here.
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        return activity;
    }

    private static Intent nextStarted(Class<?> type) {
        // Waits until an intent is queued, then takes it and checks the target class. Any earlier
        // queued intent would fail the class check.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 拍照后 DetectActivity 打开：照片已保存、有一条历史记录 */
    private Bitmap takePicture(DetectCameraActivity activity) throws Exception {
        activity.findViewById(R.id.camera).performClick();
        Intent intent = nextStarted(DetectActivity.class);
        DetectData detect = (DetectData) intent.getSerializableExtra("detect");
        // The started type must match the type saved in ConfigManager.
        assertEquals(ConfigManager.getDetectType(), intent.getStringExtra("type"));
        DetectData row = new DetectDbManager().getDetect(detect.id);
        assertEquals(detect.path, row.path);
        assertEquals(detect.detect, row.detect);
        File file = new File(Uri.parse(detect.path).getPath());
        assertTrue(file.exists());
        byte[] saved = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(saved, 0, saved.length);
    }

    @Test
    public void photoTakenOpensDetectWithSavedPicture() throws Exception {
        // Rotating the 40×20 picture by 90° clockwise gives 20×40 with the red half on top. Pixel
        // (10,5) must be red and (10,35) blue, and the thresholds leave room for JPEG color drift.
        Bitmap picture = takePicture(camera(true));
        // 后置：顺时针转 90 度，左边（红）到了上边
        assertEquals(20, picture.getWidth());
        assertEquals(40, picture.getHeight());
        assertTrue(Color.red(picture.getPixel(10, 5)) > 200 && Color.blue(picture.getPixel(10, 5)) < 60);
        assertTrue(Color.blue(picture.getPixel(10, 35)) > 200);
    }

    @Test
    public void frontCameraRotatesTheOtherWay() throws Exception {
        DetectCameraActivity activity = camera(true);
        // Switches to the front camera, whose info has orientation 270.
        activity.findViewById(R.id.back).performClick();
        Bitmap picture = takePicture(activity);
        // 前置：转 270 度，左边（红）到了下边
        assertEquals(40, picture.getHeight());
        // With 270° the red half ends at the bottom: (10,5) is blue and (10,35) is red.
        assertTrue(Color.blue(picture.getPixel(10, 5)) > 200);
        assertTrue(Color.red(picture.getPixel(10, 35)) > 200 && Color.blue(picture.getPixel(10, 35)) < 60);
    }

    @Test
    public void galleryPickOpensDetect() throws Exception {
        ConfigManager.setCrop(false);
        DetectImageActivity activity = pickFile();
        Intent intent = nextStarted(DetectActivity.class);
        DetectData detect = (DetectData) intent.getSerializableExtra("detect");
        assertEquals("file://" + new File(Environment.getExternalStorageDirectory(), "pick.jpg").getAbsolutePath(), detect.path);
        assertNotNull(new DetectDbManager().getDetect(detect.id));
        // The picker closes itself once DetectActivity has been started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryPickWithCropDetectsCroppedPicture() throws Exception {
        ConfigManager.setCrop(true);
        // The saved type is carried into the new history row.
        ConfigManager.setDetectType(DetectType.ingredient.name());
        DetectImageActivity activity = pickFile();
        cropDone(activity);
        Intent intent = nextStarted(DetectActivity.class);
        DetectData detect = (DetectData) intent.getSerializableExtra("detect");
        assertEquals(DetectType.ingredient.name(), detect.detect);
        File cropped = new File(Uri.parse(detect.path).getPath());
        // The cropped output is written into the crop directory, not next to the source file.
        assertEquals(FileManager.getCropDirectroy().getAbsolutePath(), cropped.getParent());
        // Width 40 shows that the full width of the picked picture was kept.
        assertEquals(40, BitmapFactory.decodeFile(cropped.getPath()).getWidth());
    }

    /** 相机主页 → 相册 → 文件：点 pick.jpg（40×20 的横图） */
    private DetectImageActivity pickFile() throws Exception {
        // The photo button's intent is taken and reused to build DetectImageActivity.
        camera(true).findViewById(R.id.photo).performClick();
        Intent pick = nextStarted(DetectImageActivity.class);
        // The test JPEG is written as pick.jpg at the root of external storage, where the file
        // list must show it.
        File image = new File(Environment.getExternalStorageDirectory(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(JpegCamera.jpeg);
        }

        DetectImageActivity activity = Robolectric.buildActivity(DetectImageActivity.class, pick).setup().get();
        activity.findViewById(R.id.file).performClick();
        RecyclerView files = find(activity.findViewById(R.id.files), RecyclerView.class);
        waitFor(() -> files.getAdapter().getItemCount() > 0);
        // The RecyclerView creates its row views only after measure and layout, so a 1080×1920
        // layout is forced first.
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 1080, 1920);
        View item = null;
        for (int i = 0; i < files.getChildCount(); i++) {
            TextView alias = files.getChildAt(i).findViewById(R.id.item_file_alias);
            // If no row shows pick.jpg, item stays null and the click below throws.
            if ("pick.jpg".equals(alias.getText().toString()))
                item = files.getChildAt(i);
        }
        item.performClick();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return (T) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void permissionRefusedShowsHelpAndSettings() {
        DetectCameraActivity activity = camera(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.permission_dialog).getVisibility());
        while (shadowOf(app).getNextStartedActivity() != null) ;

        activity.findViewById(R.id.view_permission_help).performClick();
        Intent help = nextStarted(PermissionActivity.class);
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class, help).setup().get();
        page.findViewById(R.id.help).performClick();
        // The help page opens in the web screen with the camera help path in its URL.
        assertTrue(nextStarted(WebUrlActivity.class).getStringExtra("url").contains("/Detect/camera.html"));
        page.findViewById(R.id.setting).performClick();
        Intent setting = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, setting.getAction());
    }

    @Test
    public void updateCheckedAtMostOncePerInterval() throws Exception {
        // 上次提示在间隔之内：不检查
        ConfigManager.setUpdateAppTime(System.currentTimeMillis() - 60000);
        camera(true);
        // Runs the main looper about 20 times over roughly one second, so a dialog posted by a
        // check would appear before the null check.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 超过间隔：检查并提示新版本
        ConfigManager.setUpdateAppTime(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        camera(true);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.dialog_update_new_version)).getText().toString());
        // Showing the prompt sets the stored update time to about now.
        assertTrue(System.currentTimeMillis() - ConfigManager.getUpdateAppTime() < 60000);
    }
}
