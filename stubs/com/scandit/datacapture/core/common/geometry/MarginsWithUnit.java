// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.common.geometry;

public final class MarginsWithUnit {
    public MarginsWithUnit(FloatWithUnit left, FloatWithUnit top, FloatWithUnit right, FloatWithUnit bottom) {
    }
}
