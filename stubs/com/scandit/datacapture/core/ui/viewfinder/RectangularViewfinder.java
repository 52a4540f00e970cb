// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.ui.viewfinder;

import com.scandit.datacapture.core.common.geometry.SizeWithUnit;

public final class RectangularViewfinder {
    private final RectangularViewfinderStyle style;
    private SizeWithUnit size;

    public RectangularViewfinder(RectangularViewfinderStyle style) {
        this.style = style;
    }

    public void setSize(SizeWithUnit size) {
        this.size = size;
    }
}
