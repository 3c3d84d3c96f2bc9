/*
 * Owns at most one android.hardware.Camera behind synchronized methods and tracks whether its
 * preview runs. openDriver picks a camera by facing, lets CameraConfigurationManager compute the
 * orientation and apply parameters, then attaches the preview surface. startPreview must follow
 * before takePicture or focus will act. closeDriver releases the camera and resets the preview and
 * torch state, so a later openDriver starts over.
 */
package com.image.detect.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.image.detect.camera.open.CameraFacing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机封装：打开、预览、对焦、闪光灯和拍照。
 */
public final class CameraManager {

    private final CameraConfigurationManager configManager;
    private Camera camera;
    /**
     * True only after startPreview, until stopPreview, closeDriver or a capture; takePicture and
     * focus refuse to run while it is false.
     */
    private boolean previewing;
    private Camera.PictureCallback pictureCallback;

    public CameraManager(Context context) {
        this.configManager = new CameraConfigurationManager(context);
    }

    public CameraConfigurationManager getCameraConfigurationManager() {
        return configManager;
    }

    public void setPictureCallback(Camera.PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    /**
     * 打开指定朝向的相机，找不到时用第一个相机。
     */
    public synchronized void openDriver(CameraFacing facing, SurfaceHolder holder) throws IOException {
        // When a camera is already open, only the preview surface is replaced and the facing
        // argument is ignored.
        if (camera == null) {
            int cameraId = -1;
            int count = Camera.getNumberOfCameras();
            if (count <= 0) {
                throw new IOException("No camera");
            }
            int wanted = facing == CameraFacing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wanted) {
                    cameraId = i;
                    break;
                }
            }
            // Example: a device whose only camera faces front, asked for BACK, opens camera 0 and
            // records FRONT, so the orientation math matches the camera actually opened.
            if (cameraId < 0) {
                cameraId = 0;
                Camera.getCameraInfo(0, info);
                facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? CameraFacing.FRONT : CameraFacing.BACK;
            }
            Camera theCamera = Camera.open(cameraId);
            if (theCamera == null) {
                throw new IOException("Camera.open failed");
            }
            camera = theCamera;
            // Order matters: setDesiredCameraParameters uses the display orientation that
            // initFromCameraParameters computes.
            configManager.initFromCameraParameters(cameraId, facing);
            configManager.setDesiredCameraParameters(camera);
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            // Releasing the camera switches the torch off, so the cached state is reset and the
            // listener is told.
            configManager.setLight(false);
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 切换闪光灯，开着就关，关着就开。
     */
    public synchronized void setTorch() {
        if (camera != null) {
            // Toggles from the cached state; when the mode is unsupported, the false result is
            // ignored and nothing changes.
            configManager.setTorch(camera, !configManager.hasLight());
        }
    }

    /**
     * 拍照，相机未预览时返回 false；照片数据交给 setPictureCallback 设置的回调。
     */
    public synchronized boolean takePicture() {
        if (camera == null || !previewing) {
            return false;
        }
        // 拍照后系统会停止预览
        previewing = false;
        // Only the JPEG callback is passed; shutter and raw are null. The wrapper reads
        // pictureCallback when the data arrives, so a callback set afterwards still receives it.
        // startPreview must be called again to resume the preview.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (pictureCallback != null) {
                    pictureCallback.onPictureTaken(data, camera);
                }
            }
        });
        return true;
    }

    /**
     * 在预览视图的 (x, y) 处对焦，不支持对焦区域时整体自动对焦。
     */
    public synchronized boolean focus(float x, float y, int width, int height) {
        if (camera == null || !previewing || width <= 0 || height <= 0) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes == null || !focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return false;
            }
            // 视图坐标换成 -1000~1000，再逆着预览方向转到传感器坐标
            float nx = x / width * 2000 - 1000;
            // Example: in a 1080x1920 view, a tap at (540, 960) maps to (0, 0) and a tap at (1080,
            // 0) maps to (1000, -1000).
            float ny = y / height * 2000 - 1000;
            float sx, sy;
            // With orientation 90, the view's top-right corner (1000, -1000) becomes sensor
            // (-1000, -1000), the sensor's top-left.
            switch (configManager.getDisplayOrientation()) {
                case 90:
                    sx = ny;
                    sy = -nx;
                    break;
                case 180:
                    sx = -nx;
                    sy = -ny;
                    break;
                case 270:
                    sx = -ny;
                    sy = nx;
                    break;
                default:
                    sx = nx;
                    sy = ny;
                    break;
            }
            if (configManager.isFront()) {
                // The front sensor image is mirrored horizontally, so only x flips.
                sx = -sx;
            }
            int half = 100;
            // The center is clamped so the 200 by 200 box stays inside -1000..1000: sx = 980
            // becomes 900, giving an area from 800 to 1000.
            int cx = Math.max(-1000 + half, Math.min(1000 - half, (int) sx));
            int cy = Math.max(-1000 + half, Math.min(1000 - half, (int) sy));
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(new Rect(cx - half, cy - half, cx + half, cy + half), 1000));

            camera.cancelAutoFocus();
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            // The callback ignores the result, so true means focusing was started, not that it
            // succeeded.
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });
            return true;
        } catch (RuntimeException e) {
            // Any camera error on the way, such as rejected parameters, is reported as false.
            return false;
        }
    }
}
