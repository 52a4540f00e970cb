// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.common.geometry;

public final class MarginsWithUnit {
    public final FloatWithUnit left, top, right, bottom;

    public MarginsWithUnit(FloatWithUnit left, FloatWithUnit top, FloatWithUnit right, FloatWithUnit bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
