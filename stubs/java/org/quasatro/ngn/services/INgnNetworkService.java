// Stand-in for the SIP engine's network service contract (org.quasatro.ngn.services.INgnNetworkService).
package org.quasatro.ngn.services;

public interface INgnNetworkService extends INgnBaseService {
    /** The device's local address, or null without an active network. */
    String getLocalIP(boolean ipv6);
}
