/*
 * Receives the raw grant codes and the overall Status from BaseActivity.
 */
package valmeMex.valmeMex.generic;

public interface PermissionResultCallback {
    void onPermissionResult(int[] rawResults, Status resultStatus);
}
