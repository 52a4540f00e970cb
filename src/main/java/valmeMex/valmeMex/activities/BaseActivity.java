/*
 * Asks for runtime permissions on behalf of subclasses and passes the answer back to the caller's
 * callback, and shows a one-button error dialog. explicitlyRequestPermission checks each
 * permission first and calls back at once with SUCCESS when all are granted. Otherwise it keeps
 * the callback under its request code until onRequestPermissionsResult receives the system's
 * answer, removes it, and reports SUCCESS or FAILURE through allGranted.
 */
package valmeMex.valmeMex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.List;

import valmeMex.valmeMex.generic.PermissionResultCallback;
import valmeMex.valmeMex.generic.Status;

public class BaseActivity extends Activity
{
	/**
	 * Callbacks still waiting for an answer, keyed by request code. A second request with the same
	 * code replaces the earlier callback, which is then never called.
	 */
	private final SparseArray<PermissionResultCallback> permissionCallbacks = new SparseArray<>();

	/** Calls back at once when all are granted, else once the user has answered the request. */
	protected void explicitlyRequestPermission(List<String> permissions, int requestCode, PermissionResultCallback callback)
	{
		int[] results = new int[permissions.size()];
		for(int i = 0; i < results.length; i++)
			results[i] = checkSelfPermission(permissions.get(i));

		if(allGranted(results))
		{
			callback.onPermissionResult(results, Status.SUCCESS);
			return;
		}

		permissionCallbacks.put(requestCode, callback);
		requestPermissions(permissions.toArray(new String[0]), requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionResultCallback callback = permissionCallbacks.get(requestCode);
		// An answer with no stored callback is ignored, for example a repeat answer for a code
		// whose callback was already removed.
		if(callback == null)
			return;

		permissionCallbacks.remove(requestCode);
		callback.onPermissionResult(grantResults, allGranted(grantResults) ? Status.SUCCESS : Status.FAILURE);
	}

	/** An empty answer, from an interrupted request, grants nothing. */
	private static boolean allGranted(int[] results)
	{
		for(int result : results)
			if(result != PackageManager.PERMISSION_GRANTED)
				return false;
		return results.length > 0;
	}

	protected void displayErrorDialog(String title, String message, String buttonText, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener)
	{
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(buttonText, onClickListener)
				.setOnCancelListener(onCancelListener)
				.show();
	}
}
