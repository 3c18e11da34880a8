/*
 * Adds a header with the current time and a lifetime to a string or byte body, checks whether that
 * lifetime has run out, and removes the header again. Each check first confirms the header's shape
 * with hasTimestampPrefix; input without a header is returned unchanged and is never treated as
 * expired.
 */
package com.rallevel.vxin.utils;

// Header layout: 13-digit millisecond timestamp, '-', lifetime in seconds, ' ', then the body.
class TimestampedPayload {
    /**
     * Compares each byte with the char's value and returns the first match, or -1.
     */
    private static int indexOfByte(byte[] arr, char ch) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pads the current milliseconds to 13 digits with leading zeros; low is the lifetime in
     * seconds that isExpiredBytes multiplies by 1000.
     */
    private static String timestampPrefix(int low) {
        String now = String.valueOf(System.currentTimeMillis());
        while (now.length() < 13) {
            now = "0" + now;
        }
        return now + "-" + low + ' ';
    }

    private static byte[] copyRange(byte[] arr, int start, int end) {
        int len = end - start;
        if (len < 0) {
            throw new IllegalArgumentException(
                    start + " > " + end);
        }
        byte[] res = new byte[len];
        // When end runs past the array, only the bytes that exist are copied and the rest of the
        // result stays zero.
        System.arraycopy(arr, start, res, 0, Math.min(arr.length - start, len));
        return res;
    }

    static String prefixWithTimestamp(int low, String body) {
        return timestampPrefix(low) + body;
    }

    static byte[] prefixBytesWithTimestamp(int low, byte[] body) {
        // getBytes uses the platform default charset, as isExpiredString does when it encodes its
        // input.
        byte[] prefix = timestampPrefix(low).getBytes();
        byte[] result = new byte[prefix.length + body.length];
        System.arraycopy(prefix, 0, result, 0, prefix.length);
        System.arraycopy(body, 0, result, prefix.length, body.length);
        return result;
    }

    static boolean isExpiredString(String body) {
        return isExpiredBytes(body.getBytes());
    }

    /**
     * Expired once now is later than base plus lifetime times 1000: base 1000000000000 with
     * lifetime 60 expires after 1000000060000. A lifetime that is not numeric throws
     * NumberFormatException.
     */
    static boolean isExpiredBytes(byte[] bs) {
        String[] parts = splitTimestampHeader(bs);
        if (parts != null && parts.length == 2) {
            String width = parts[0];
            while (width.startsWith("0")) {
                width = width.substring(1, width.length());
            }
            long base = Long.valueOf(width).longValue();
            long snap = Long.valueOf(parts[1]).longValue();
            if (System.currentTimeMillis() > (snap * 1000) + base) {
                return true;
            }
        }
        return false;
    }

    static String stripTimestampString(String body) {
        // The shape check runs on the encoded bytes, but the cut is made at the first space in the
        // string itself.
        if (body == null || !hasTimestampPrefix(body.getBytes())) {
            return body;
        }
        int firstSpace = body.indexOf(' ');
        return body.substring(firstSpace + 1, body.length());
    }

    static byte[] stripTimestampBytes(byte[] bs) {
        return !hasTimestampPrefix(bs) ? bs : copyRange(bs, indexOfByte(bs, ' ') + 1, bs.length);
    }

    private static boolean hasTimestampPrefix(byte[] bs) {
        // Needs more than 15 bytes, a '-' at index 13 and the first space after index 14, so the
        // lifetime has at least one character; the digits themselves are not checked.
        return bs != null && bs.length > 15 && bs[13] == '-' && indexOfByte(bs, ' ') > 14;
    }

    private static String[] splitTimestampHeader(byte[] bs) {
        if (!hasTimestampPrefix(bs)) {
            return null;
        }
        String[] ss = new String[2];
        ss[0] = new String(copyRange(bs, 0, 13));
        // The lifetime text is whatever lies between the '-' and the first space.
        ss[1] = new String(copyRange(bs, 14, indexOfByte(bs, ' ')));
        return ss;
    }
}
