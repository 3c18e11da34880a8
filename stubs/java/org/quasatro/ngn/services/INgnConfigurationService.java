// Stand-in for the SIP engine's configuration service contract
// (org.quasatro.ngn.services.INgnConfigurationService).
package org.quasatro.ngn.services;

public interface INgnConfigurationService extends INgnBaseService {
    boolean putString(String entry, String value);

    String getString(String entry, String defaultValue);

    boolean commit();
}
