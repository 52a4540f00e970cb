// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.ui.viewfinder;

public enum RectangularViewfinderStyle {
    SQUARE
}
