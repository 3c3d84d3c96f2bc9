/*
 * Computes and applies the parameters of one opened android.hardware.Camera.
 * initFromCameraParameters must run first: it records the sensor orientation and the display
 * rotation and derives the preview rotation. setDesiredCameraParameters then applies that
 * rotation, preview and picture sizes nearest the screen's aspect ratio, and a focus mode. The
 * torch state is cached here, each real change goes to an optional listener, and
 * getCWNeededRotation reuses the same two angles for captured pictures.
 */
package com.image.detect.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.image.detect.camera.open.CameraFacing;

import java.util.List;

/**
 * 相机参数：预览方向、预览与拍照尺寸、对焦模式和闪光灯。
 */
public final class CameraConfigurationManager {

    private final Context context;
    private OnLightChangedListener onLightChangedListener;
    private CameraFacing facing = CameraFacing.BACK;
    private int cameraOrientation;
    private int displayRotation;
    private int displayOrientation;
    private boolean hasLight;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    public void setOnLightChangedListener(OnLightChangedListener onLightChangedListener) {
        this.onLightChangedListener = onLightChangedListener;
    }

    /**
     * 读取相机信息和屏幕方向，算出预览需要的旋转角度。
     */
    void initFromCameraParameters(int cameraId, CameraFacing facing) {
        this.facing = facing;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraOrientation = info.orientation;

        // Reset first, so an unknown rotation or a missing window manager counts as 0 degrees.
        displayRotation = 0;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            switch (manager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    displayRotation = 90;
                    break;
                case Surface.ROTATION_180:
                    displayRotation = 180;
                    break;
                case Surface.ROTATION_270:
                    displayRotation = 270;
                    break;
                default:
                    break;
            }
        }

        // Front example: sensor 270 with rotation 0 gives (360 - 270) % 360 = 90; with rotation 90
        // the sum is 360, the inner modulo gives 0, and the outer one turns 360 back into 0.
        if (facing == CameraFacing.FRONT) {
            // 前置预览是镜像的，要反向补偿
            displayOrientation = (360 - (cameraOrientation + displayRotation) % 360) % 360;
        } else {
            // Adding 360 keeps the value non-negative before the modulo: sensor 90 with rotation
            // 270 gives (90 - 270 + 360) % 360 = 180, and with rotation 0 gives 90.
            displayOrientation = (cameraOrientation - displayRotation + 360) % 360;
        }
    }

    void setDesiredCameraParameters(Camera camera) {
        // Applied before the parameters are read, so the rotation still takes effect when the
        // block below returns early.
        camera.setDisplayOrientation(displayOrientation);

        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        Point screen = getScreenResolution();
        // 竖屏时预览尺寸的宽高和屏幕相反
        boolean isRotated = displayOrientation == 90 || displayOrientation == 270;
        // Camera sizes are compared as width / height of the unrotated sensor frame, so a rotated
        // preview inverts the screen ratio: a 1080x1920 portrait screen at 90 degrees gives
        // 1920/1080, about 1.78.
        float ratio = isRotated ? (float) screen.y / screen.x : (float) screen.x / screen.y;

        Camera.Size previewSize = findBestSize(parameters.getSupportedPreviewSizes(), ratio);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        Camera.Size pictureSize = findBestSize(parameters.getSupportedPictureSizes(), ratio);
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        try {
            // If the device rejects the set, the size and focus changes above are dropped
            // together, because they travel in one Parameters object.
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // 个别机型不接受某些组合，保留默认参数
        }
    }

    /**
     * 比例最接近的尺寸中取面积最大的一个。
     */
    private Camera.Size findBestSize(List<Camera.Size> sizes, float ratio) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.height <= 0) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - ratio);
            // Ratios within 0.01 of the best count as a tie and the larger area wins: with target
            // 1.78, 1280x720 followed by 1920x1080 keeps 1920x1080, while a 4:3 size would need a
            // ratio more than 0.01 closer to replace them.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                // Taking the minimum keeps bestDiff at the closest ratio seen, so a larger but
                // slightly worse tied size does not widen the tie window.
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }

    private Point getScreenResolution() {
        Point point = new Point(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        // A zero dimension would make the ratio divide by zero; 1 by 1 gives a neutral ratio of 1.
        if (point.x <= 0 || point.y <= 0) {
            point.set(1, 1);
        }
        return point;
    }

    /**
     * 开关闪光灯（常亮模式），成功后通知监听。
     */
    boolean setTorch(Camera camera, boolean newSetting) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = newSetting ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes == null || !flashModes.contains(flashMode)) {
            return false;
        }
        parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
        setLight(newSetting);
        return true;
    }

    void setLight(boolean hasLight) {
        // Repeated calls with the same value stay silent; closeDriver's setLight(false), for
        // example, notifies only if the torch was on.
        if (this.hasLight != hasLight) {
            this.hasLight = hasLight;
            if (onLightChangedListener != null) {
                onLightChangedListener.Changed(hasLight);
            }
        }
    }

    boolean hasLight() {
        return hasLight;
    }

    int getDisplayOrientation() {
        return displayOrientation;
    }

    boolean isFront() {
        return facing == CameraFacing.FRONT;
    }

    /**
     * 拍出的图片要顺时针旋转多少度才是正的。
     */
    public int getCWNeededRotation() {
        // Unlike the preview value, the front case is not negated: sensor 270 with rotation 0
        // gives 270 here but 90 for the preview.
        if (facing == CameraFacing.FRONT) {
            return (cameraOrientation + displayRotation) % 360;
        }
        return (cameraOrientation - displayRotation + 360) % 360;
    }

    public interface OnLightChangedListener {
        void Changed(boolean hasLight);
    }
}
