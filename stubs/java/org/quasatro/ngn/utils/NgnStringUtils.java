// Stand-in for the SIP engine's string helper (org.quasatro.ngn.utils.NgnStringUtils).
package org.quasatro.ngn.utils;

public class NgnStringUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
