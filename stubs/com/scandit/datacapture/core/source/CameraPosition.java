// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.source;

public enum CameraPosition {
    WORLD_FACING,
    USER_FACING
}
