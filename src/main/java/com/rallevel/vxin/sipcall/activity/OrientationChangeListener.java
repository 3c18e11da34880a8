/*
 * Reacts to device rotation during a call. Sensor readings near 0, 90, 180 or 270 degrees ask the
 * session for a compensated camera rotation, and the screen is updated only when that rotation
 * differs from ScreenAV.lastRotation. When sendDeviceInfo is on, a SIP INFO carrying orientation
 * and language is also sent, but only when the resource configuration's orientation differs from
 * the last one sent. Other readings do nothing, and any exception is printed and ignored.
 */
package com.rallevel.vxin.sipcall.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.OrientationEventListener;

class OrientationChangeListener extends OrientationEventListener {
    final ScreenAV screen;

    OrientationChangeListener(final ScreenAV screen, final Context context, final int rate) {
        super(context, rate);
        this.screen = screen;
    }

    @Override
    public void onOrientationChanged(final int orientation) {
        // only react near 0, 90, 180 or 270 degrees
        if (orientation > 345 || orientation < 15 ||
                (orientation > 75 && orientation < 105) ||
                (orientation > 165 && orientation < 195) ||
                (orientation > 255 && orientation < 285)
                ) {
            try {
                // For example, a reading of 80 falls in the 75 to 105 window and reaches this
                // call, while a reading of 40 skips the whole block.
                final int rotation = screen.avSession.compensCamRotation(true);
                if (rotation != ScreenAV.lastRotation) {
                    Log.d(ScreenAV.TAG, "Received Screen Orientation Change setRotation[" + String.valueOf(rotation) + "]");
                    screen.updateRotation(rotation);

                    /* Send SIP INFO with the new orientation */
                    if (screen.sendDeviceInfo && screen.avSession != null) {
                        final Configuration configuration = screen.getResources().getConfiguration();
                        // Compares the resource Configuration rather than the sensor angle, so
                        // turning from 0 to 180 degrees (portrait both times) sends no new INFO.
                        if (configuration.orientation != screen.lastOrientation) {
                            screen.lastOrientation = configuration.orientation;
                            switch (screen.lastOrientation) {
                                case Configuration.ORIENTATION_PORTRAIT:
                                    screen.avSession.sendInfo("orientation:portrait\r\nlang:fr-FR\r\n", "doubango/device-info");
                                    break;
                                case Configuration.ORIENTATION_LANDSCAPE:
                                    screen.avSession.sendInfo("orientation:landscape\r\nlang:fr-FR\r\n", "doubango/device-info");
                                    break;
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
