/*
 * Encrypts text to single-line Base64 and decrypts it back with AES in ECB mode and PKCS5 padding.
 * encrypt turns the UTF-8 bytes into cipher bytes through run, then into Base64. decrypt undoes
 * both steps, so it must get the same key.
 */
package com.raldazo.sheng.model.ui_share;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of the shared Data.json, Base64 text on disk. The key is the 16-byte string the caller gives.
 */
public class CryptoUtil {

    public static String encrypt(String text, String key) throws NoSuchProviderException {
        byte[] out = run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key);
        // NO_WRAP keeps the Base64 on one line, and decrypt decodes it with the same flag.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are the AES key as they are, so they must come to 16, 24 or 32
            // bytes, or init fails.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Any cipher failure, such as a wrong key length or bad padding on decrypt, comes out
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
