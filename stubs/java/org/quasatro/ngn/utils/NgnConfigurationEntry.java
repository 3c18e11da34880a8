// Stand-in for the SIP engine's configuration keys (org.quasatro.ngn.utils.NgnConfigurationEntry).
package org.quasatro.ngn.utils;

public class NgnConfigurationEntry {
    public static final String NETWORK_PCSCF_HOST = "NETWORK_PCSCF_HOST";
}
