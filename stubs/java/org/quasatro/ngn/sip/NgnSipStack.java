// Stand-in for the SIP engine's stack handle (org.quasatro.ngn.sip.NgnSipStack): exists while the SIP
// service is started; keeps the extra headers the app adds to its requests.
package org.quasatro.ngn.sip;

import java.util.LinkedHashMap;
import java.util.Map;

import org.quasatro.ngn.services.INgnSipService;

public class NgnSipStack {
    private static NgnSipStack sInstance;

    private final INgnSipService mSipService;
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

    private NgnSipStack(INgnSipService sipService) {
        mSipService = sipService;
    }

    public static synchronized NgnSipStack create(INgnSipService sipService) {
        sInstance = new NgnSipStack(sipService);
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }

    public static synchronized NgnSipStack getInstance() {
        return sInstance;
    }

    public boolean addHeader(String name, String value) {
        synchronized (mHeaders) {
            mHeaders.put(name, value);
        }
        return true;
    }

    public String getHeader(String name) {
        synchronized (mHeaders) {
            return mHeaders.get(name);
        }
    }

    public INgnSipService getSipService() {
        return mSipService;
    }
}
