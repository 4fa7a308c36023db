// Stand-in for the LabelWorks print SDK: small helpers used for logging the exchanged bytes.
package com.epson.lwprint.sdk;

/**
 * Byte helpers.
 */
public final class LWPrintUtil {

    private LWPrintUtil() {
    }

    /**
     * Two upper-case hex digits per byte, separated by spaces; an empty string for null.
     */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
