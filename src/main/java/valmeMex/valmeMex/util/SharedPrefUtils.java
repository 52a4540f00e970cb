/*
 * Lazily created singleton that stores the barcode scanner mode by enum name in the "valmeMex"
 * preferences, fetched again from App's context on every call.
 */
package valmeMex.valmeMex.util;

import android.content.Context;
import android.content.SharedPreferences;

import valmeMex.valmeMex.App;
import valmeMex.valmeMex.generic.BarcodeScanMode;

public class SharedPrefUtils {
    private static final String BARCODE_SCANNER_MODE_KEY = "barcode_scanner_mode";

    private static SharedPrefUtils instance;

    public static synchronized SharedPrefUtils getInstance() {
        if (instance == null) {
            instance = new SharedPrefUtils();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("valmeMex", Context.MODE_PRIVATE);
    }

    public BarcodeScanMode getBarcodeScannerMode() {
        // Gives FULL_SCREEN when nothing is stored. A stored name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        return BarcodeScanMode.valueOf(preferences().getString(BARCODE_SCANNER_MODE_KEY, BarcodeScanMode.FULL_SCREEN.name()));
    }

    public void setBarcodeScannerMode(BarcodeScanMode mode) {
        preferences().edit().putString(BARCODE_SCANNER_MODE_KEY, mode.name()).apply();
    }
}
