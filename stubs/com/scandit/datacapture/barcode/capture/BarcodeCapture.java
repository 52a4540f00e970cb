// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.barcode.capture;

import com.scandit.datacapture.barcode.data.Barcode;
import com.scandit.datacapture.barcode.data.Symbology;
import com.scandit.datacapture.core.capture.DataCaptureContext;
import com.scandit.datacapture.core.data.FrameData;

import java.util.ArrayList;
import java.util.List;

public final class BarcodeCapture {
    private final List<BarcodeCaptureListener> listeners = new ArrayList<>();
    private BarcodeCaptureSettings settings;
    private boolean enabled = true;

    public static BarcodeCapture forDataCaptureContext(DataCaptureContext context, BarcodeCaptureSettings settings) {
        BarcodeCapture capture = new BarcodeCapture();
        capture.settings = settings;
        context.barcodeCaptures.add(capture);
        return capture;
    }

    public void addListener(BarcodeCaptureListener listener) {
        listeners.add(listener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Run by the camera for each barcode before it. */
    public void recognize(Symbology symbology, String data) {
        if (enabled && settings.getSymbologySettings(symbology).accepts(data)) {
            BarcodeCaptureSession session = new BarcodeCaptureSession(new Barcode(data));
            for (BarcodeCaptureListener listener : listeners) {
                // In this stub FrameData is an empty object; the real SDK passes the camera frame
                // the barcode was read from.
                listener.onBarcodeScanned(this, session, new FrameData());
            }
        }
    }
}
