// Stand-in for the SIP engine's sound service contract (org.quasatro.ngn.services.INgnSoundService):
// ring, ring-back and busy tones.
package org.quasatro.ngn.services;

public interface INgnSoundService extends INgnBaseService {
    void startRingTone();

    void stopRingTone();

    void startRingBackTone();

    void stopRingBackTone();

    void startRingBusyTone();

    void stopRingBusyTone();
}
