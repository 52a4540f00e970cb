// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.ui.control;

import android.content.Context;
import android.view.View;

public final class TorchSwitchControl extends View {
    public TorchSwitchControl(Context context) {
        super(context);
    }
}
