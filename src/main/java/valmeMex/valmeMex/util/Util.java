package valmeMex.valmeMex.util;

import android.content.Context;

import valmeMex.valmeMex.App;
import valmeMex.valmeMex.R;

public class Util {
    /** The string resource with the app's name put into its %1$s. */
    public static String getStringWithAppName(int resId) {
        Context context = App.getContext();
        return context.getString(resId, context.getString(R.string.app_name));
    }
}
