/*
 * Lazily created singleton that writes barcode scan metrics as one debug line through Logger.
 * Tests search the log file for the "mode=... modeChanges=... success=..." text, so changing this
 * format breaks them.
 */
package valmeMex.valmeMex.helpers;

public class EventLogManager {
    private static EventLogManager instance;

    public static synchronized EventLogManager getInstance() {
        if (instance == null) {
            instance = new EventLogManager();
        }
        return instance;
    }

    public void logBarcodeScanEvent(boolean isMultiScan, String scanMode, int scanModeChanges, boolean isSuccess, float seconds) {
        Logger.logDebug("barcode scan event: multiScan=" + isMultiScan + " mode=" + scanMode
                + " modeChanges=" + scanModeChanges + " success=" + isSuccess + " seconds=" + seconds);
    }
}
