/*
 * Camera preview surface that turns a finished tap into a focus request. When the camera manager
 * accepts the request, it reports the tap point to a listener that can draw a focus marker.
 */
package com.image.detect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.image.detect.camera.CameraManager;

/**
 * 相机预览，点击处对焦并通知监听去画对焦框。
 */
public class CameraView extends SurfaceView {

    private CameraManager cameraManager;
    private OnFocusedListener onFocusedListener;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 传 null 表示相机已关闭，点击不再对焦。
     */
    public void initCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setOnFocusedListener(OnFocusedListener onFocusedListener) {
        this.onFocusedListener = onFocusedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift triggers focus, and the click is performed first so accessibility
        // click handling still fires.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            // The touch point and view size go to the manager together. The listener is told only
            // when focus returns true, and nothing happens while the manager is null.
            if (cameraManager != null && cameraManager.focus(event.getX(), event.getY(), getWidth(), getHeight())) {
                if (onFocusedListener != null) {
                    onFocusedListener.Focused(event.getX(), event.getY());
                }
            }
        }
        // Consuming every event, including ACTION_DOWN, is what keeps the later ACTION_UP coming
        // to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnFocusedListener {
        void Focused(float x, float y);
    }
}
