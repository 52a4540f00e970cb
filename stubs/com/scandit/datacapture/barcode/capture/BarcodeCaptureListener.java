// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.barcode.capture;

import com.scandit.datacapture.core.data.FrameData;

public interface BarcodeCaptureListener {
    void onObservationStarted(BarcodeCapture barcodeCapture);

    void onObservationStopped(BarcodeCapture barcodeCapture);

    /**
     * This stub's BarcodeCapture never calls this method; the real SDK calls it for each processed
     * frame.
     */
    void onSessionUpdated(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData frameData);

    void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData frameData);
}
