/*
 * Scanner modes, stored by constant name through SharedPrefUtils.
 */
package valmeMex.valmeMex.generic;

public enum BarcodeScanMode {
    FULL_SCREEN,
    FOCUSED_SCAN
}
