// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.source;

import android.hardware.Camera.CameraInfo;

import com.scandit.datacapture.barcode.capture.BarcodeCapture;
import com.scandit.datacapture.barcode.data.Symbology;
import com.scandit.datacapture.core.capture.DataCaptureContext;

import java.util.EnumMap;
import java.util.Map;

/** Plays the device's camera at a position, from its camera infos; OFF until switched on. */
public final class Camera {
    private static final Map<CameraPosition, Camera> cameras = new EnumMap<>(CameraPosition.class);

    /** The context it feeds, set by DataCaptureContext.setFrameSource. */
    public DataCaptureContext dataCaptureContext;
    private FrameSourceState state = FrameSourceState.OFF;

    public static synchronized Camera getCamera(CameraPosition position) {
        int facing = position == CameraPosition.WORLD_FACING ? CameraInfo.CAMERA_FACING_BACK : CameraInfo.CAMERA_FACING_FRONT;
        CameraInfo info = new CameraInfo();
        for (int id = 0; id < android.hardware.Camera.getNumberOfCameras(); id++) {
            android.hardware.Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return cameras.computeIfAbsent(position, key -> new Camera());
            }
        }
        return null;
    }

    public void switchToDesiredState(FrameSourceState state) {
        this.state = state;
    }

    public FrameSourceState getCurrentState() {
        return state;
    }

    /** Stand-in only, in place of the lens: a barcode put before the camera. */
    public void showBarcode(Symbology symbology, String data) {
        if (state == FrameSourceState.ON && dataCaptureContext != null) {
            for (BarcodeCapture capture : dataCaptureContext.barcodeCaptures) {
                capture.recognize(symbology, data);
            }
        }
    }
}
