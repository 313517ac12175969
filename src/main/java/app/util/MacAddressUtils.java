package app.util;

public class MacAddressUtils {

    public static byte[] parseMac(String mac) {
        // The result is always 6 bytes. Fewer parts leave trailing zero bytes, and more than six
        // overflow the array.
        byte[] data = new byte[6];
        String[] strs = mac.split(":");
        for (int i = 0; i < strs.length; ++i) {
            data[i] = (byte) Integer.parseInt(strs[i], 16);
        }
        return data;
    }

    public static String formatMac(byte[] mac) {
        String strMac = "";
        for (int i = 0; i < mac.length; ++i) {
            // Masking with 0xFF keeps negative bytes in 0..255. Each byte is zero padded to two
            // digits, so 0x0A prints as "0a".
            strMac += String.format("%02x", mac[i] & 0xFF) + ":";
        }
        return strMac.substring(0, strMac.lastIndexOf(":"));
    }
}
