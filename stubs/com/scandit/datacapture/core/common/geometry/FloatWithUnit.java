// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.common.geometry;

public final class FloatWithUnit {
    public FloatWithUnit(float value, MeasureUnit unit) {
    }
}
