/*
 * Both logging calls use the one Logcat tag, and each appends to app.log in the app's private
 * files directory; tests read that file back to check what was logged.
 */
package valmeMex.valmeMex.helpers;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import valmeMex.valmeMex.App;

/** Writes each message to Logcat and as a line of the app's log file. */
public class Logger {
    private static final String TAG = "valmeMex";

    public static void logDebug(String message) {
        Log.d(TAG, message);
        appendToLogFile(message);
    }

    public static void logDebugException(String message, Throwable exception) {
        Log.d(TAG, message, exception);
        appendToLogFile(message + ": " + exception);
    }

    public static String getPathToLogFile(Context context) {
        return new File(context.getFilesDir(), "app.log").getPath();
    }

    /**
     * Opens the file in append mode on each call and is synchronized so that lines from different
     * threads are written one at a time. An IOException becomes a Logcat warning, but
     * App.getContext() must already be set by App.onCreate.
     */
    private static synchronized void appendToLogFile(String line) {
        try (FileWriter writer = new FileWriter(getPathToLogFile(App.getContext()), true)) {
            writer.write(line + "\n");
        } catch (IOException ex) {
            Log.w(TAG, "could not write the log file", ex);
        }
    }
}
