/*
 * Helpers that shape key strings: getEncryptionKey gives the MD5 of a key as 32 lowercase hex
 * characters, and checkKey yields the 16-character key that AESCrypto.encryptPlainText and
 * decryptPlainTextno feed to AES.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CheckKeyUtil {

    /**
     * Each digest byte is masked to 0-255 and printed as two lowercase digits, so byte -1 becomes
     * "ff".
     */
    public static String getEncryptionKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(key.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(2 * digest.length);
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }

        return sb.toString();
    }
    // Keys longer than 16 bytes are cut to 16 chars, shorter ones become empty
    public static String checkKey(String secretKey) {
        String key = secretKey;
        byte[] keyBytes = secretKey.getBytes(StandardCharsets.UTF_8);
        int length = keyBytes.length;
        // A secret of exactly 16 bytes is returned unchanged; a 20-byte one gives substring(3,
        // 19), characters 3 through 18.
        if (length > 16) {
            key = secretKey.substring((length - 1) - 16, length - 1);
        } else if (length < 16) {
            key = "";
            System.out.println("Key is samller");
        }
        return key;
    }

    public static void main(String[] args) {
        System.out.println("abc".getBytes().length);
    }

    public static String changeKey(String secureKey) {
        String key = "";
        return key;
    }
}
