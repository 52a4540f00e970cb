// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.barcode.data;

import java.util.Collections;
import java.util.Set;

public final class SymbologySettings {
    private boolean enabled;
    private Set<Short> activeSymbolCounts = Collections.emptySet();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActiveSymbolCounts(Set<Short> activeSymbolCounts) {
        this.activeSymbolCounts = activeSymbolCounts;
    }

    public void setColorInvertedEnabled(boolean colorInvertedEnabled) {
    }

    /** Read when enabled and, where symbol counts are set, its length is one. */
    public boolean accepts(String data) {
        return enabled && (activeSymbolCounts.isEmpty() || activeSymbolCounts.contains((short) data.length()));
    }
}
