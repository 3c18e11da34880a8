// Stand-in for the SIP engine's URI helper (org.quasatro.ngn.utils.NgnUriUtils): the user part of a
// "sip:user@host" or "tel:" URI, and a SIP URI for a dialled number on the configured server.
package org.quasatro.ngn.utils;

import org.quasatro.ngn.NgnEngine;

public class NgnUriUtils {
    public static String getDisplayName(String uri) {
        if (uri == null) {
            return null;
        }
        String s = uri.trim();
        int lt = s.indexOf('<');
        if (lt >= 0) {
            s = s.substring(lt + 1, s.indexOf('>') > lt ? s.indexOf('>') : s.length());
        }
        if (s.startsWith("sip:") || s.startsWith("tel:")) {
            s = s.substring(4);
        } else if (s.startsWith("sips:")) {
            s = s.substring(5);
        }
        int at = s.indexOf('@');
        if (at >= 0) {
            s = s.substring(0, at);
        }
        int semi = s.indexOf(';');
        if (semi >= 0) {
            s = s.substring(0, semi);
        }
        return s;
    }

    /** "sip:" + number + "@" + the configured P-CSCF host; a full SIP URI is kept as it is. */
    public static String makeValidSipUri(String number) {
        if (NgnStringUtils.isNullOrEmpty(number)) {
            return null;
        }
        if (number.startsWith("sip:") || number.startsWith("sips:")) {
            return number;
        }
        String host = NgnEngine.getInstance().getConfigurationService()
                .getString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, "127.0.0.1");
        return "sip:" + number.replaceAll("[\\s\\-()]", "") + "@" + host;
    }
}
