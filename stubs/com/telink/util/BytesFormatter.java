// Stand-in for the Telink BLE SDK's byte formatter (outside code, not on Maven Central).
package com.telink.util;

/** Hex dump of a byte array. */
public final class BytesFormatter {

    private BytesFormatter() {
    }

    /** Two upper-case hex digits per byte, joined by separator; null gives "". */
    public static String format(byte[] data, String separator) {
        if (data == null) return "";
        String sep = separator == null ? "" : separator;
        StringBuilder sb = new StringBuilder(data.length * (2 + sep.length()));
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append(sep);
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
