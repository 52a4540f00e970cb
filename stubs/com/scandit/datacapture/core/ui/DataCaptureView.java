// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scandit.datacapture.core.capture.DataCaptureContext;
import com.scandit.datacapture.core.common.geometry.MarginsWithUnit;

/** The camera preview: draws nothing, holds the controls in its control layout. */
public final class DataCaptureView extends RelativeLayout {
    private final RelativeLayout controlLayout;

    private DataCaptureView(Context context) {
        super(context);
        controlLayout = new RelativeLayout(context);
        addView(controlLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static DataCaptureView newInstance(Context context, DataCaptureContext dataCaptureContext) {
        return new DataCaptureView(context);
    }

    public void addControl(View control) {
        controlLayout.addView(control);
    }

    /**
     * The margins are ignored in this stub, whereas the SDK view uses them to inset its scan area.
     */
    public void setScanAreaMargins(MarginsWithUnit scanAreaMargins) {
    }

    public ViewGroup getControlLayout$scandit_capture_core() {
        return controlLayout;
    }
}
