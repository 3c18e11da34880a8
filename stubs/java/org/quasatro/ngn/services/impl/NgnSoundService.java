// Stand-in for the SIP engine's sound service (org.quasatro.ngn.services.impl): keeps which tone is on
// (ring, ring-back, busy); it plays no sound.
package org.quasatro.ngn.services.impl;

import org.quasatro.ngn.services.INgnSoundService;

public class NgnSoundService implements INgnSoundService {
    private boolean mRing;
    private boolean mRingBack;
    private boolean mBusy;

    @Override
    public boolean start() { return true; }

    @Override
    public boolean stop() {
        mRing = mRingBack = mBusy = false;
        return true;
    }

    @Override public void startRingTone() { mRing = true; }
    @Override public void stopRingTone() { mRing = false; }
    @Override public void startRingBackTone() { mRingBack = true; }
    @Override public void stopRingBackTone() { mRingBack = false; }
    @Override public void startRingBusyTone() { mBusy = true; }
    @Override public void stopRingBusyTone() { mBusy = false; }

    public boolean isRingTonePlaying() { return mRing; }
    public boolean isRingBackTonePlaying() { return mRingBack; }
    public boolean isRingBusyTonePlaying() { return mBusy; }
}
