/*
 * Switches the torch by writing a flash mode into caller-supplied parameters and applying them to
 * an open camera. Turning on also starts the preview and turning off stops it, and a null camera
 * or null parameters makes either setter do nothing.
 */
package com.brinedor.locker.Utils;

import android.hardware.Camera;

/**
 * Torch control through the old camera API.
 */
@SuppressWarnings("deprecation")
public class FlashlightUtils {

    /** The camera's current flash mode, or "" when it has none. */
    public static String getFlashMode(Camera camera) {
        if (camera == null) {
            return "";
        }
        // Reads fresh parameters from the camera on each call, so it reflects a mode the setters
        // have already applied.
        String mode = camera.getParameters().getFlashMode();
        return mode == null ? "" : mode;
    }

    public static void turnOnFlash(Camera.Parameters params, Camera camera) {
        if (params == null || camera == null) {
            return;
        }
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
        camera.startPreview();
    }

    public static void turnOffFlash(Camera.Parameters params, Camera camera) {
        if (params == null || camera == null) {
            return;
        }
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        camera.stopPreview();
    }
}
