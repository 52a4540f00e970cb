/*
 * Shows a full-window camera barcode scanner and hands the first decoded value back to the
 * activity that started it. onCreate reads the callback and license key extras and asks for the
 * camera permission. Only when it is granted does initializeScanner build the capture context, the
 * symbology set, the preview, the viewfinder, the controls and a mode toggle button; a denial
 * shows a dialog whose button or cancel finishes the activity. setScanMode switches between a
 * full-screen and a centered scan area. onBarcodeScanned acts on the first recognized barcode and
 * sets an OK result, while a back press sets a canceled one. onPause turns the running camera off
 * and remembers it so that onResume can turn the same camera back on.
 */
package valmeMex.valmeMex.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.scandit.datacapture.barcode.capture.BarcodeCapture;
import com.scandit.datacapture.barcode.capture.BarcodeCaptureListener;
import com.scandit.datacapture.barcode.capture.BarcodeCaptureSession;
import com.scandit.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.scandit.datacapture.barcode.data.Barcode;
import com.scandit.datacapture.barcode.data.Symbology;
import com.scandit.datacapture.barcode.data.SymbologySettings;
import com.scandit.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay;
import com.scandit.datacapture.core.capture.DataCaptureContext;
import com.scandit.datacapture.core.common.geometry.FloatWithUnit;
import com.scandit.datacapture.core.common.geometry.MarginsWithUnit;
import com.scandit.datacapture.core.common.geometry.MeasureUnit;
import com.scandit.datacapture.core.common.geometry.SizeWithUnit;
import com.scandit.datacapture.core.data.FrameData;
import com.scandit.datacapture.core.source.Camera;
import com.scandit.datacapture.core.source.CameraPosition;
import com.scandit.datacapture.core.source.FrameSourceState;
import com.scandit.datacapture.core.ui.DataCaptureView;
import com.scandit.datacapture.core.ui.control.CameraSwitchControl;
import com.scandit.datacapture.core.ui.control.TorchSwitchControl;
import com.scandit.datacapture.core.ui.viewfinder.RectangularViewfinder;
import com.scandit.datacapture.core.ui.viewfinder.RectangularViewfinderStyle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import valmeMex.valmeMex.R;
import valmeMex.valmeMex.generic.BarcodeScanMode;
import valmeMex.valmeMex.generic.PermissionResultCallback;
import valmeMex.valmeMex.generic.Status;
import valmeMex.valmeMex.helpers.CrashlyticsHelper;
import valmeMex.valmeMex.helpers.EventLogManager;
import valmeMex.valmeMex.helpers.Logger;
import valmeMex.valmeMex.helpers.Toaster;
import valmeMex.valmeMex.util.SharedPrefUtils;
import valmeMex.valmeMex.util.Util;

public class ScanActivity extends BaseActivity implements BarcodeCaptureListener
{
	/**
	 * Request code handed to explicitlyRequestPermission together with the callback in onCreate.
	 */
	private static final int CAMERA_PERMISSION_REQUEST_CODE = 0;

	/**
	 * Extra read in onCreate and copied unchanged into the result intent, so the caller gets back
	 * the value it sent.
	 */
	public static final String CALLBACK_EXTRA_KEY = "callback";
	/**
	 * Extra holding the license key passed to DataCaptureContext.forLicenseKey.
	 */
	public static final String CUSTOM_API_KEY_KEY = "custom_api_key";

	/**
	 * Result extra under which the decoded barcode data is returned.
	 */
	public static final String SCANNED_TEXT_KEY = "text";

	private DataCaptureView previewView;
	private BarcodeCapture barcodeCapture;
	private BarcodeScanMode scanMode;

	private RectangularViewfinder viewfinder;

	/**
	 * lastActiveCamera holds the camera that onPause switched off, so onResume can restart that
	 * same one; it is null at other times.
	 */
	private Camera frontCamera, rearCamera, lastActiveCamera;

	@Nullable
	private ImageButton scanModeButton;

	/**
	 * Counts taps on the mode button and is reported with each scan event.
	 */
	private int modeChangeCounter = 0;
	/**
	 * Set when the scanner is initialized; getTimeSinceStart measures from it.
	 */
	private long startTimestamp;

	@Nullable
	private String callback, scanditKey;

	/**
	 * Set on the first recognized barcode so that later callbacks are ignored and only one result
	 * is produced.
	 */
	private boolean isDone;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		callback = intent.getStringExtra(CALLBACK_EXTRA_KEY);
		scanditKey = intent.getStringExtra(CUSTOM_API_KEY_KEY);
		isDone = false;

		explicitlyRequestPermission(Collections.singletonList(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE, new PermissionResultCallback()
		{
			@Override
			public void onPermissionResult(int[] rawResults, Status resultStatus)
			{
				if(resultStatus.isSuccess())
					initializeScanner();
				else
				{
					displayErrorDialog(getString(R.string.permission_not_granted_dialog_title), Util.getStringWithAppName(R.string.permission_not_granted_scanner), getString(R.string.permission_not_granted_ok_text), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int i)
						{
							finish();
						}
					}, new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialogInterface)
						{
							finish();
						}
					});
				}
			}
		});
	}

	/** Note: This is called only when this activity has the CAMERA permission. */
	private void initializeScanner()
	{
		startTimestamp = System.currentTimeMillis();
		DataCaptureContext dataCaptureContext = DataCaptureContext.forLicenseKey(scanditKey);

		BarcodeCaptureSettings barcodeCaptureSettings = initializeSymbologySettings();
		// The listener registered here routes recognized barcodes to onBarcodeScanned.
		barcodeCapture = BarcodeCapture.forDataCaptureContext(dataCaptureContext, barcodeCaptureSettings);
		barcodeCapture.addListener(this);

		previewView = DataCaptureView.newInstance(this, dataCaptureContext);

		BarcodeCaptureOverlay overlay = BarcodeCaptureOverlay.newInstance(barcodeCapture, previewView);
		TorchSwitchControl torchSwitch = new TorchSwitchControl(this);
		previewView.addControl(torchSwitch);

		viewfinder = new RectangularViewfinder(RectangularViewfinderStyle.SQUARE);
		overlay.setViewfinder(viewfinder);

		rearCamera = Camera.getCamera(CameraPosition.WORLD_FACING);
		frontCamera = Camera.getCamera(CameraPosition.USER_FACING);
		// With both cameras, a switch control is offered too. The rear camera, or the only one,
		// becomes the frame source and is turned on directly.
		if(rearCamera != null && frontCamera != null)
		{
			CameraSwitchControl cameraSwitch = new CameraSwitchControl(this, rearCamera, frontCamera);
			previewView.addControl(cameraSwitch);
		}
		if(rearCamera != null || frontCamera != null)
		{
			Camera cameraToStartWith = rearCamera != null ? rearCamera : frontCamera;
			dataCaptureContext.setFrameSource(cameraToStartWith);
			cameraToStartWith.switchToDesiredState(FrameSourceState.ON);
		}
		else // both cameras are null
		{
			// With no camera there is nothing to scan, so the activity finishes before the button
			// and the content view are set up.
			Toaster.displayToast("Camera not available. Can't start scanner.");
			Logger.logDebug("both cameras are null, finishing activity");
			finish();
			return;
		}

		scanModeButton = new ImageButton(ScanActivity.this);
		scanModeButton.setBackground(null);
		scanModeButton.setOnClickListener(v -> {
			modeChangeCounter++;
			// Toggles between the two modes, and the new mode is saved so the next scanner launch
			// starts in it.
			BarcodeScanMode newScanMode = (scanMode == BarcodeScanMode.FULL_SCREEN ? BarcodeScanMode.FOCUSED_SCAN : BarcodeScanMode.FULL_SCREEN);
			setScanMode(newScanMode);
			SharedPrefUtils.getInstance().setBarcodeScannerMode(newScanMode);
		});

		// A 40 dp square button, for example 105 px on a 420 dpi screen.
		int scanModeButtonSizeInPixels = dpToPixels(40);
		RelativeLayout.LayoutParams scanModeButtonParams = new RelativeLayout.LayoutParams(scanModeButtonSizeInPixels, scanModeButtonSizeInPixels);
		scanModeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		scanModeButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		int scanModeButtonMargin = dpToPixels(24);
		scanModeButtonParams.setMargins(scanModeButtonMargin, scanModeButtonMargin, scanModeButtonMargin, scanModeButtonMargin);
		previewView.addView(scanModeButton, scanModeButtonParams);

		// Called only after the button, preview and viewfinder exist, because setScanMode updates
		// all three; scanMode is still null here, so the saved mode is always applied.
		setScanMode(SharedPrefUtils.getInstance().getBarcodeScannerMode());

		setContentView(previewView);

		ViewCompat.setOnApplyWindowInsetsListener(previewView, (v, windowInsets) -> {

			// This makes sure the camera buttons are always visible on the edge-to-edge enabled android
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			previewView.getControlLayout$scandit_capture_core().setPadding(insets.left, insets.top, insets.right, insets.bottom);

			RelativeLayout.LayoutParams currentScanModeButtonParams = (RelativeLayout.LayoutParams) scanModeButton.getLayoutParams();
			// The top margin is rebuilt from the fixed 24 dp margin on each insets pass, so
			// repeated passes don't add the inset twice.
			currentScanModeButtonParams.topMargin = scanModeButtonMargin + insets.top;

			// CONSUMED stops the insets from being dispatched further down to child views.
			return WindowInsetsCompat.CONSUMED;
		});
	}

	@NonNull
	private BarcodeCaptureSettings initializeSymbologySettings()
	{
		BarcodeCaptureSettings settings = new BarcodeCaptureSettings();

		// Only these symbologies are enabled for decoding.
		Set<Symbology> symbologies = new HashSet<>();
		symbologies.add(Symbology.CODABAR);
		symbologies.add(Symbology.CODE128);
		symbologies.add(Symbology.CODE39);
		symbologies.add(Symbology.DATA_MATRIX);
		symbologies.add(Symbology.EAN13_UPCA);
		symbologies.add(Symbology.EAN8);
		symbologies.add(Symbology.QR);
		symbologies.add(Symbology.UPCE);
		symbologies.add(Symbology.INTERLEAVED_TWO_OF_FIVE);
		symbologies.add(Symbology.PDF417);
		symbologies.add(Symbology.CODE93);

		settings.enableSymbologies(symbologies);

		Set<Short> activeSymbolCounts = new HashSet<>();
		// Accepted symbol counts run from 4 through 40 inclusive, 37 values, and the set is shared
		// by the three linear code settings below.
		for (short i = 4; i <= 40; i++)
			activeSymbolCounts.add(i);

		SymbologySettings code128Settings = settings.getSymbologySettings(Symbology.CODE128);
		code128Settings.setActiveSymbolCounts(activeSymbolCounts);
		SymbologySettings code39Settings = settings.getSymbologySettings(Symbology.CODE39);
		code39Settings.setActiveSymbolCounts(activeSymbolCounts);
		SymbologySettings code93Settings = settings.getSymbologySettings(Symbology.CODE93);
		code93Settings.setActiveSymbolCounts(activeSymbolCounts);

		SymbologySettings qrSettings = settings.getSymbologySettings(Symbology.QR);
		// Also decodes light-on-dark QR and Data Matrix codes.
		qrSettings.setColorInvertedEnabled(true);
		SymbologySettings dataMatrixSettings = settings.getSymbologySettings(Symbology.DATA_MATRIX);
		dataMatrixSettings.setColorInvertedEnabled(true);
		return settings;
	}

	/** Converts a value in dp into pixels. */
	private int dpToPixels(int dp)
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int dpi = displayMetrics.densityDpi;
		// Integer math against the 160 dpi baseline: 40 dp at 420 dpi gives 16800 / 160 = 105 px,
		// and any fractional part is dropped.
		return dp * dpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	private float getDisplayRatio()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Width over height of the default display; a value above 1 means landscape, e.g. 2400 x
		// 1080 gives about 2.22.
		return (float) displayMetrics.widthPixels / displayMetrics.heightPixels;

	}

	/**
	 * There are two modes: full screen scan and focused scan. The full screen scan uses the whole screen as scan area,
	 * while the focused scan restricts the scan area to a smaller region in the middle of the screen.
	 */
	private void setScanMode(BarcodeScanMode newScanMode)
	{
		// An unchanged mode is skipped; the first call always passes because scanMode starts out
		// null.
		if(scanMode == newScanMode)
			return;

		scanMode = newScanMode;

		switch(newScanMode)
		{
			case FULL_SCREEN:
			{
				scanModeButton.setImageResource(R.drawable.scandit_focus_icon);
				// Zero margins make the whole preview the scan area, and the viewfinder is then
				// sized as a fraction of the view, shorter in landscape.
				previewView.setScanAreaMargins(marginFrac(0, 0));

				if(getDisplayRatio() > 1) // landscape mode
					viewfinder.setSize(sizeFrac(0.8f, 0.5f));
				else
					viewfinder.setSize(sizeFrac(0.8f, 0.65f));

				break;
			}
			case FOCUSED_SCAN:
			{
				scanModeButton.setImageResource(R.drawable.scandit_fullscreen_icon);
				// The width-to-height ratio is capped at 1, so landscape screens use 1.
				float ratio = getDisplayRatio() < 1 ? getDisplayRatio() : 1f;
				ratio /= 3f;
				// Horizontal margins of 1/3 on each side leave the middle third of the width, and
				// vertical margins of (1 - ratio) / 2 leave a height of ratio. On a 1080 x 2400
				// portrait screen, ratio is 0.45 / 3 = 0.15, each vertical margin is 0.425, and
				// the area is 360 x 360 px, a square. In landscape the area is a third of each
				// dimension.
				previewView.setScanAreaMargins(marginFrac(1 / 3f, (1 - ratio) / 2));
				viewfinder.setSize(sizeFrac(1f, 1f));
				break;
			}

			default:
			{
				// Reached only for a mode other than the two handled values; scanMode has already
				// been updated by then.
				Logger.logDebug("Invalid BarcodeScanMode: " + newScanMode);
				CrashlyticsHelper.logException(new Throwable("Invalid BarcodeScanMode: " + newScanMode));
				break;
			}
		}
	}


	/**
	 * The other listener callbacks need no handling; only onBarcodeScanned acts.
	 */
	@Override
	public void onObservationStarted(@NonNull BarcodeCapture barcodeCapture)
	{
	}

	@Override
	public void onObservationStopped(@NonNull BarcodeCapture barcodeCapture)
	{
	}

	@Override
	public void onSessionUpdated(@NonNull BarcodeCapture barcodeCapture, @NonNull BarcodeCaptureSession barcodeCaptureSession, @NonNull FrameData frameData)
	{
	}

	@Override
	public void onBarcodeScanned(@NonNull BarcodeCapture barcodeCapture, @NonNull BarcodeCaptureSession barcodeCaptureSession, @NonNull FrameData frameData)
	{
		if(isDone)
			return;

		// Null when this session update brings no new barcode.
		Barcode newlyRecognizedBarcode = barcodeCaptureSession.getNewlyRecognizedBarcode();
		if(newlyRecognizedBarcode != null)
		{
			isDone = true;
			// Capture is disabled and the camera turned off at once, so no further frames are
			// processed while the activity waits to finish.
			barcodeCapture.setEnabled(false);
			turnCameraOff();
			String text = newlyRecognizedBarcode.getData();

			// Logged as a successful scan with the current mode, the number of mode toggles and
			// the elapsed seconds.
			EventLogManager.getInstance().logBarcodeScanEvent(false, scanMode.toString(), modeChangeCounter, true, getTimeSinceStart());

			Intent intent = new Intent();
			intent.putExtra(SCANNED_TEXT_KEY, text);
			intent.putExtra(CALLBACK_EXTRA_KEY, callback);
			// setResult comes before finish so the result is delivered. finish is then posted on
			// the main looper 300 ms later, so it runs on the UI thread whatever thread delivered
			// this callback.
			setResult(Activity.RESULT_OK, intent);

			// finish after a short delay
			new Handler(Looper.getMainLooper()).postDelayed(() -> finish(), 300);
		}
	}

	@Override
	public void onBackPressed()
	{
		// scanMode is null if back is pressed before the scanner was set up, so an empty mode
		// string is logged in that case.
		EventLogManager.getInstance().logBarcodeScanEvent(false, scanMode != null ? scanMode.toString() : "", modeChangeCounter, false, getTimeSinceStart());
		// A canceled result with an empty intent, so no scanned text or callback is returned.
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	@Override
	protected void onResume()
	{
		Logger.logDebug("ScanActivity: on resume");
		super.onResume();

		// Restarts only the camera that onPause turned off, then clears the field so a later
		// resume doesn't start it again.
		if(lastActiveCamera != null)
		{
			lastActiveCamera.switchToDesiredState(FrameSourceState.ON);
			lastActiveCamera = null;
		}

		// A stays-null barcodeCapture also covers a denied permission, where the scanner is never
		// built.
		if(barcodeCapture != null) // null until the camera permission is granted
			barcodeCapture.setEnabled(true);
	}

	@Override
	protected void onPause()
	{
		Logger.logDebug("ScanActivity: on pause");
		super.onPause();

		if(barcodeCapture != null)
			barcodeCapture.setEnabled(false);
		// Stores whichever camera was on; if no camera reports ON, null is stored and onResume
		// starts none.
		lastActiveCamera = turnCameraOff();
	}

	/** Turns off the camera that is currently on and returns it, or null if none is on. */
	@Nullable
	private Camera turnCameraOff()
	{
		// Only the first camera found ON is switched off and returned, checking the front camera
		// before the rear one.
		if(frontCamera != null && frontCamera.getCurrentState() == FrameSourceState.ON)
		{
			frontCamera.switchToDesiredState(FrameSourceState.OFF);
			return frontCamera;
		}

		if(rearCamera != null && rearCamera.getCurrentState() == FrameSourceState.ON)
		{
			rearCamera.switchToDesiredState(FrameSourceState.OFF);
			return rearCamera;
		}

		return null;
	}

	private float getTimeSinceStart()
	{
		// Converts milliseconds to seconds, e.g. 4500 ms gives 4.5.
		return (System.currentTimeMillis() - startTimestamp) / 1000f;
	}

	private FloatWithUnit floatFrac(float argFract)
	{
		// Every size and margin in this activity is given as a fraction rather than in pixels or
		// dp.
		return new FloatWithUnit(argFract, MeasureUnit.FRACTION);
	}

	private SizeWithUnit sizeFrac(float argWFrac, float argHFrac)
	{
		return new SizeWithUnit(floatFrac(argWFrac), floatFrac(argHFrac));
	}

	private MarginsWithUnit marginFrac(float argHMFrac, float argVMFrac)
	{
		// MarginsWithUnit takes left, top, right and bottom in that order, so the horizontal value
		// goes to left and right and the vertical value to top and bottom.
		return new MarginsWithUnit(floatFrac(argHMFrac), floatFrac(argVMFrac), floatFrac(argHMFrac), floatFrac(argVMFrac));
	}
}
