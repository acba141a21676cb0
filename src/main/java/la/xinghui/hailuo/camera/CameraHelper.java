/*
 * Keeps one Camera handle and a previewing flag that stops startPreview and stopPreview from
 * running twice in a row. openDriver opens or reuses the camera, configures it and starts the
 * preview; takePicture ends the preview, and calling openDriver again restarts it on the same
 * handle. release stops the preview and frees the camera, after which isOpen is false.
 */
package la.xinghui.hailuo.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.avoscloud.leanchatlib.utils.LogUtils;

import java.io.IOException;
import java.util.List;

/**
 * Drives the back camera for the card scan screen: open on a surface, preview, flash, still
 * capture, release.
 */
@SuppressWarnings("deprecation")
public class CameraHelper {
    private Camera camera;
    private boolean previewing;

    public boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera and starts the preview on the holder's surface.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera, which reaches
            // the caller as an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous-picture focus is set only when the device lists it.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            LogUtils.e("camera parameters rejected", e);
        }
        camera.setPreviewDisplay(holder);
        startPreview();
    }

    public void setPreviewDegree(int degree) {
        if (camera != null) {
            camera.setDisplayOrientation(degree);
        }
    }

    private void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (camera != null) {
            camera.takePicture(shutter, raw, jpeg);
            // The camera stops its preview when it takes a picture, so the flag is cleared to let
            // startPreview run again.
            previewing = false;
        }
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // Unsupported modes are ignored, so on a device without a flash both flashlight calls do
        // nothing.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            // Reset so a later openDriver opens a new camera and starts its preview.
            previewing = false;
        }
    }

    public void release() {
        stopPreview();
        closeDriver();
    }
}
