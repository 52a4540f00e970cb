// Stand-in for the scanner SDK (not served); see README.md.
package com.scandit.datacapture.core.ui.control;

import android.content.Context;
import android.view.View;

import com.scandit.datacapture.core.source.Camera;
import com.scandit.datacapture.core.source.FrameSourceState;

/**
 * Draws no button icon, unlike the SDK control; a click swaps cameras only while one is ON.
 */
public final class CameraSwitchControl extends View {
    public CameraSwitchControl(Context context, Camera primaryCamera, Camera secondaryCamera) {
        super(context);
        setOnClickListener(view -> {
            Camera running = primaryCamera.getCurrentState() == FrameSourceState.ON ? primaryCamera : secondaryCamera;
            Camera other = running == primaryCamera ? secondaryCamera : primaryCamera;
            if (running.getCurrentState() == FrameSourceState.ON) {
                running.switchToDesiredState(FrameSourceState.OFF);
                running.dataCaptureContext.setFrameSource(other);
                other.switchToDesiredState(FrameSourceState.ON);
            }
        });
    }
}
