/*
 * Records an exception only as a debug line through Logger, with the message "exception".
 */
package valmeMex.valmeMex.helpers;

public class CrashlyticsHelper {
    public static void logException(Throwable throwable) {
        Logger.logDebugException("exception", throwable);
    }
}
