// Stand-in for the flashlight library's FlashlightManager: the torch of the back camera through the legacy Camera API, for devices before API 23.
package com.flashlight.manager;

import android.hardware.Camera;
import android.view.SurfaceView;

@SuppressWarnings("deprecation")
public class FlashlightManager {
    private static final FlashlightManager INSTANCE = new FlashlightManager();

    private Camera camera;
    private SurfaceView surfaceView;
    private boolean lightOn;

    public static FlashlightManager getInstance() {
        return INSTANCE;
    }

    /** The view the camera previews into; some devices light the torch only while previewing. */
    public synchronized void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /** Opens the back camera and starts its preview; false if there is none or it is busy. */
    public synchronized boolean openCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            if (surfaceView != null) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            camera.startPreview();
            return true;
        } catch (Exception e) {
            closeCamera();
            return false;
        }
    }

    public synchronized void turnOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        lightOn = camera != null;
    }

    public synchronized void turnOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        lightOn = false;
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public synchronized void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        lightOn = false;
    }

    public synchronized boolean isLightOn() {
        return lightOn;
    }
}
