// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.barcode.data;

public final class Barcode {
    private final String data;

    public Barcode(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
