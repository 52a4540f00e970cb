// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.ui.viewfinder;

import com.scandit.datacapture.core.common.geometry.SizeWithUnit;

public final class RectangularViewfinder {
    public RectangularViewfinder(RectangularViewfinderStyle style) {
    }

    public void setSize(SizeWithUnit size) {
    }
}
