/*
 * Drives ScanActivity end to end under Robolectric. device() grants the camera permission and
 * registers camera infos, start() launches the activity with a callback id and an API key, and
 * Camera.showBarcode feeds a barcode into the running capture. Outcomes are read from the result
 * intent, the app log file, dialogs and toasts. The main looper is advanced by hand, so delayed
 * work runs exactly when a test asks.
 */
package valmeMex.valmeMex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera.CameraInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.scandit.datacapture.barcode.data.Symbology;
import com.scandit.datacapture.core.source.*;
import com.scandit.datacapture.core.ui.control.CameraSwitchControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import valmeMex.valmeMex.R;
import valmeMex.valmeMex.helpers.Logger;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private static final String[] CAMERA = {"android.permission.CAMERA"};
    private static final int BACK = CameraInfo.CAMERA_FACING_BACK, FRONT = CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Grants the permission only when asked and registers one camera per facing, with ids 0, 1 and
     * so on in argument order; Camera.getCamera finds a position by scanning these infos. With no
     * facings it adds no camera.
     */
    private static void device(boolean cameraGranted, int... cameraFacings) {
        if (cameraGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        }
        for (int id = 0; id < cameraFacings.length; id++) {
            CameraInfo info = new CameraInfo();
            info.facing = cameraFacings[id];
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /**
     * setup() runs create, start and resume, so when this returns the activity is already
     * scanning, or has already asked for permission or finished.
     */
    private static ActivityController<ScanActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("callback", "cb-7").putExtra("custom_api_key", "some-key");
        return Robolectric.buildActivity(ScanActivity.class, intent).setup();
    }

    /**
     * Moves the main looper's clock forward by millis and runs the tasks due by then; this lets
     * tests land just before or just at a delay.
     */
    private static void waitMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A string extra of the intent the activity passed to setResult.
     */
    private static String result(Activity activity, String key) {
        return shadowOf(activity).getResultIntent().getStringExtra(key);
    }

    /**
     * The whole file written by Logger; Files.readString throws if nothing has been logged yet.
     */
    private static String appLog() throws Exception {
        return Files.readString(Paths.get(Logger.getPathToLogFile(RuntimeEnvironment.getApplication())));
    }

    /** Its control layout, then the scan mode button. */
    private static ViewGroup preview(Activity activity) {
        return (ViewGroup) shadowOf(activity).getContentView();
    }

    /**
     * Resource id the scan mode button's drawable came from. The icon shows the mode a press would
     * switch to: under FULL_SCREEN it is the focus icon.
     */
    private static int scanModeIcon(Activity activity) {
        return shadowOf(((android.widget.ImageButton) preview(activity).getChildAt(1)).getDrawable()).getCreatedFromResId();
    }

    /** Also the README's start example: the barcode given as -Dbarcode is scanned and the result printed. */
    @Test
    public void firstStartAsksForCameraThenReturnsFirstBarcode() throws Exception {
        // A back camera but no permission, so start() ends in a permission request.
        device(false, BACK);
        ScanActivity activity = start().get();
        assertEquals(CAMERA[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Grants the permission without adding cameras, then delivers a granted answer for request
        // code 0; 0 is PERMISSION_GRANTED.
        device(true);
        activity.onRequestPermissionsResult(0, CAMERA, new int[]{0});

        String barcode = System.getProperty("barcode", "https://example.test/item/1");
        Camera rear = Camera.getCamera(CameraPosition.WORLD_FACING);
        rear.showBarcode(Symbology.QR, barcode);
        // A second code right after the first must not replace it; the result carries the first
        // one.
        rear.showBarcode(Symbology.QR, "later");
        // At 299 ms the activity is still open, and at 300 ms it has finished. This pins the
        // result to 300 ms after the scan.
        waitMillis(299);
        assertFalse(activity.isFinishing());
        waitMillis(1);
        System.out.println("result code " + shadowOf(activity).getResultCode() + ", " + shadowOf(activity).getResultIntent().getExtras());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(barcode, result(activity, "text"));
        assertEquals("cb-7", result(activity, "callback"));
        assertTrue(activity.isFinishing());
        // Written by EventLogManager: the default mode, no mode changes and a successful scan.
        assertTrue(appLog().contains("mode=FULL_SCREEN modeChanges=0 success=true"));
    }

    @Test
    public void refusedPermissionShowsDialogThatFinishesOnOkOrCancel() {
        // Runs the same checks twice, once pressing OK and once cancelling, each time on a fresh
        // activity with no permission granted.
        for (boolean pressOk : new boolean[]{true, false}) {
            ScanActivity activity = start().get();
            // -1 is PERMISSION_DENIED, so the answer counts as refused.
            activity.onRequestPermissionsResult(0, CAMERA, new int[]{-1});
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.permission_not_granted_dialog_title), shadowOf(dialog).getTitle().toString());
            // The message has the app name filled into its placeholder, as
            // Util.getStringWithAppName does.
            assertEquals(activity.getString(R.string.permission_not_granted_scanner, "valmeMex"), shadowOf(dialog).getMessage().toString());
            assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            // Showing the dialog does not finish the activity; only OK or cancel does.
            assertFalse(activity.isFinishing());
            if (pressOk) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else {
                dialog.cancel();
            }
            // The dialog delivers clicks and cancels as posted messages, which reach their
            // listeners only once the looper runs.
            waitMillis(0);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void scanModeFlipsAndIsRememberedAndBackCancelsLoggingTheChange() throws Exception {
        // With no mode stored, the scanner starts in FULL_SCREEN and the button shows the focus
        // icon.
        device(true, BACK);
        ScanActivity first = start().get();
        assertEquals(R.drawable.scandit_focus_icon, scanModeIcon(first));
        // One press switches to FOCUSED_SCAN and stores it.
        preview(first).getChildAt(1).performClick();
        assertEquals(R.drawable.scandit_fullscreen_icon, scanModeIcon(first));
        // An activity started afterwards reads the stored mode and opens with the same icon.
        assertEquals(R.drawable.scandit_fullscreen_icon, scanModeIcon(start().get()));
        // Back sets RESULT_CANCELED and logs a failed scan with the mode in force and the one
        // change.
        first.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(first).getResultCode());
        assertTrue(first.isFinishing());
        assertTrue(appLog().contains("mode=FOCUSED_SCAN modeChanges=1 success=false"));
    }

    @Test
    public void withBothCamerasSwitchIsOfferedAndRearCameraReadsWhatTheSettingsAccept() {
        // Two cameras: id 0 faces back and id 1 faces front.
        device(true, BACK, FRONT);
        ScanActivity activity = start().get();
        // The switch control is child 1 of the control layout when both facings exist.
        assertTrue(((ViewGroup) preview(activity).getChildAt(0)).getChildAt(1) instanceof CameraSwitchControl);
        // Only the rear camera runs at start; the front one stays OFF.
        assertEquals(FrameSourceState.OFF, Camera.getCamera(CameraPosition.USER_FACING).getCurrentState());

        Camera rear = Camera.getCamera(CameraPosition.WORLD_FACING);
        // Both codes are CODE128, and the settings test only whether a symbology is enabled and
        // the length of the data. So the three-character "abc" is refused and nothing finishes,
        // while the four-character "abcd" is accepted.
        rear.showBarcode(Symbology.CODE128, "abc");
        waitMillis(300);
        assertFalse(activity.isFinishing());
        rear.showBarcode(Symbology.CODE128, "abcd");
        waitMillis(300);
        assertEquals("abcd", result(activity, "text"));
    }

    @Test
    public void singleCameraRunsAndPauseAndResumeTurnItOffAndOn() {
        // Only a front camera exists, and getCamera gives null for the rear, so the activity uses
        // the front one.
        device(true, FRONT);
        ActivityController<ScanActivity> controller = start();
        Camera front = Camera.getCamera(CameraPosition.USER_FACING);
        assertEquals(FrameSourceState.ON, front.getCurrentState());
        // Pausing switches the camera OFF, and showBarcode ignores codes while it is OFF, so the
        // code shown now never reaches the capture.
        controller.pause();
        assertEquals(FrameSourceState.OFF, front.getCurrentState());
        front.showBarcode(Symbology.QR, "while paused");
        // Resume switches the camera back ON, and the next code shown is the one returned.
        controller.resume();
        front.showBarcode(Symbology.QR, "after resume");
        waitMillis(300);
        assertEquals("after resume", result(controller.get(), "text"));
    }

    @Test
    public void withoutCameraToastsAndFinishes() {
        // Permission is granted but no camera is registered, so the activity toasts and finishes
        // during start().
        device(true);
        assertTrue(start().get().isFinishing());
        assertEquals("Camera not available. Can't start scanner.", ShadowToast.getTextOfLatestToast());
    }
}
