/*
 * Shows long toasts through the application context that App.onCreate sets.
 */
package valmeMex.valmeMex.helpers;

import android.widget.Toast;

import valmeMex.valmeMex.App;

public class Toaster {
    public static void displayToast(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
