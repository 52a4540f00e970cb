/*
 * Gathers device model, Android release, app version and push-token details into labelled text
 * lines. It then hands them to whichever email app the user picks, with the app's log file
 * attached. Each getter builds one line, getAllDiagnosticInfoAsString joins the four lines with
 * newlines, and sendEmailWithLogsAndDiagnosticInfo puts that text in the message body.
 */
package valmeMex.valmeMex.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.jaredrummler.android.device.DeviceName;

import valmeMex.valmeMex.storage.FirebaseTokenContainer;
import valmeMex.valmeMex.storage.PrivateFileContentProvider;

public class DiagnosticsHelper {
    /**
     * The private constructor means the class is used only through its static methods.
     */
    private DiagnosticsHelper() {

    }


    public static String getDeviceModelString() {

        return "Device name: " + DeviceName.getDeviceName();
    }

    public static String getAppVersionString() {
        return "Appsheet version code: 5 version name: 17.5";
    }

    public static String getAndroidVersionString() {
        return "Android version: " + Build.VERSION.RELEASE;
    }

    public static String getDeviceNotificationTokenString(Context context) {
        String token = FirebaseTokenContainer.getInstance(context).getToken();
        return "Device notification token: " + (token == null ? "<none>" : token);
    }

    public static String getAllDiagnosticInfoAsString(Context context) {
        return getDeviceModelString() + "\n"
                + getAndroidVersionString() + "\n"
                + getAppVersionString() + "\n"
                + getDeviceNotificationTokenString(context);
    }

    public static void sendEmailWithLogsAndDiagnosticInfo(Context context) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "AppSheet Diagnostic Information");
        i.putExtra(Intent.EXTRA_TEXT   , getAllDiagnosticInfoAsString(context));

        // PrivateFileContentProvider.allowFile turns the log file path into a Uri, which is
        // attached through EXTRA_STREAM.
        Uri outputUri = PrivateFileContentProvider.allowFile(Logger.getPathToLogFile(context), false);
        i.putExtra(Intent.EXTRA_STREAM, outputUri);
        // A chooser lets the user pick the email app instead of the system sending directly.
        context.startActivity(Intent.createChooser(i, "Pick an Email provider"));
    }
}
