// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.capture;

import com.scandit.datacapture.barcode.capture.BarcodeCapture;
import com.scandit.datacapture.core.source.Camera;

import java.util.ArrayList;
import java.util.List;

public final class DataCaptureContext {
    public final List<BarcodeCapture> barcodeCaptures = new ArrayList<>();

    /** The key is passed through unchecked. */
    public static DataCaptureContext forLicenseKey(String licenseKey) {
        return new DataCaptureContext();
    }

    public void setFrameSource(Camera camera) {
        camera.dataCaptureContext = this;
    }
}
