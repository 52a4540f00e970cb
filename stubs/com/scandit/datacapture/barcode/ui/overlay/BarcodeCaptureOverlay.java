// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.barcode.ui.overlay;

import com.scandit.datacapture.barcode.capture.BarcodeCapture;
import com.scandit.datacapture.core.ui.DataCaptureView;
import com.scandit.datacapture.core.ui.viewfinder.RectangularViewfinder;

public final class BarcodeCaptureOverlay {
    public static BarcodeCaptureOverlay newInstance(BarcodeCapture barcodeCapture, DataCaptureView view) {
        return new BarcodeCaptureOverlay();
    }

    /**
     * This stub drops the viewfinder; the real overlay draws it over the camera preview.
     */
    public void setViewfinder(RectangularViewfinder viewfinder) {
    }
}
