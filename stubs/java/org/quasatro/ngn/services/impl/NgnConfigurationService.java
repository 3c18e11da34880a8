// Stand-in for the SIP engine's configuration service (org.quasatro.ngn.services.impl): entries kept in
// memory; commit() keeps them.
package org.quasatro.ngn.services.impl;

import java.util.HashMap;
import java.util.Map;

import org.quasatro.ngn.services.INgnConfigurationService;

public class NgnConfigurationService implements INgnConfigurationService {
    private final Map<String, String> mPending = new HashMap<String, String>();
    private final Map<String, String> mEntries = new HashMap<String, String>();

    @Override
    public boolean start() { return true; }

    @Override
    public boolean stop() { return true; }

    @Override
    public synchronized boolean putString(String entry, String value) {
        mPending.put(entry, value);
        return true;
    }

    @Override
    public synchronized String getString(String entry, String defaultValue) {
        String value = mPending.containsKey(entry) ? mPending.get(entry) : mEntries.get(entry);
        return value == null ? defaultValue : value;
    }

    @Override
    public synchronized boolean commit() {
        mEntries.putAll(mPending);
        mPending.clear();
        return true;
    }
}
