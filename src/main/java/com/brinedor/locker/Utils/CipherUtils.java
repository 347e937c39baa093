package com.brinedor.locker.Utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts passwords for storage. The same key and text always give the same Base64 text, so a
 * typed password is checked by encrypting it and comparing with the stored value.
 */
public class CipherUtils {

    /** AES of the UTF-8 text under the MD5 of the key, as Base64; "" on failure. */
    public static String encrypt(String key, String plain) {
        if (plain == null) {
            return "";
        }
        try {
            byte[] raw = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
            byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }
}
