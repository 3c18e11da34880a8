// Stand-in for the SIP engine's string helper (org.quasatro.utils.StringUtils): blank checks.
package org.quasatro.utils;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
