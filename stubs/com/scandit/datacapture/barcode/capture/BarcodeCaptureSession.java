// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.barcode.capture;

import com.scandit.datacapture.barcode.data.Barcode;

public final class BarcodeCaptureSession {
    private final Barcode newlyRecognizedBarcode;

    BarcodeCaptureSession(Barcode newlyRecognizedBarcode) {
        this.newlyRecognizedBarcode = newlyRecognizedBarcode;
    }

    public Barcode getNewlyRecognizedBarcode() {
        return newlyRecognizedBarcode;
    }
}
