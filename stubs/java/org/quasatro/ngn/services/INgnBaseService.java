// Stand-in for the SIP engine's service contract (org.quasatro.ngn.services.INgnBaseService).
package org.quasatro.ngn.services;

public interface INgnBaseService {
    boolean start();

    boolean stop();
}
