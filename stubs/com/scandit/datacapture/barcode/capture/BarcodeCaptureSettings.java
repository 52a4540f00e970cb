// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.barcode.capture;

import com.scandit.datacapture.barcode.data.Symbology;
import com.scandit.datacapture.barcode.data.SymbologySettings;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public final class BarcodeCaptureSettings {
    private final Map<Symbology, SymbologySettings> symbologySettings = new EnumMap<>(Symbology.class);

    public void enableSymbologies(Set<Symbology> symbologies) {
        for (Symbology symbology : symbologies) {
            getSymbologySettings(symbology).setEnabled(true);
        }
    }

    public SymbologySettings getSymbologySettings(Symbology symbology) {
        return symbologySettings.computeIfAbsent(symbology, key -> new SymbologySettings());
    }
}
