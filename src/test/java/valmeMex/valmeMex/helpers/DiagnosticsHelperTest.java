/*
 * Tests DiagnosticsHelper under Robolectric. The diagnostic report is checked word for word,
 * including that it shows the notification token only once the token has been fetched. The support
 * email is checked for its body and its log attachment, whose content URI opens only the allowed
 * file.
 */
package valmeMex.valmeMex.helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import valmeMex.valmeMex.storage.FirebaseTokenContainer;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsHelperTest {

    @Test
    public void diagnosticTextHasOneItemALineAndTheTokenOnceKnown() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Device name: robolectric\nAndroid version: 15\nAppsheet version code: 5 version name: 17.5\n"
                + "Device notification token: <none>", DiagnosticsHelper.getAllDiagnosticInfoAsString(app));
        // Idling the main looper delivers the completed token task's success callback, and
        // FirebaseTokenContainer stores the token the report then ends with.
        shadowOf(Looper.getMainLooper()).idle();
        String token = FirebaseTokenContainer.getInstance(app).getToken();
        assertTrue(DiagnosticsHelper.getAllDiagnosticInfoAsString(app).endsWith("\nDevice notification token: " + token));
    }

    @Test
    public void emailCarriesDiagnosticsAndServesOnlyTheAllowedLogFile() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Logger.logDebug("line for support");
        DiagnosticsHelper.sendEmailWithLogsAndDiagnosticInfo(activity);

        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser intent does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("support@vendor.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body is the same text that getAllDiagnosticInfoAsString returns.
        assertEquals(DiagnosticsHelper.getAllDiagnosticInfoAsString(activity), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri logUri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is a content URI that opens the log file, which holds the line logged
        // above, ending in a newline.
        try (InputStream in = activity.getContentResolver().openInputStream(logUri)) {
            assertTrue(new String(in.readAllBytes()).contains("line for support\n"));
        }

        File other = new File(activity.getFilesDir(), "other.txt");
        assertTrue(other.createNewFile());
        // Putting another existing file's path into the same URI fails, since only allowed paths
        // are served.
        assertThrows(FileNotFoundException.class, () -> activity.getContentResolver().openInputStream(logUri.buildUpon().path(other.getPath()).build()));
    }
}
