/*
 * Encrypts and decrypts strings with AES in two separate formats. encryptPlainText,
 * decryptPlainText and decryptPlainTextno use the key string's own bytes with the provider's
 * default "AES" transformation, and carry the ciphertext as uppercase hex text that is then
 * Base64-encoded. encryptionUtill, encryptionUtil and decryptUtils hash the secret with SHA-256
 * into a 256-bit key and use AES/GCM with a 12-byte IV and a 128-bit tag over plain Base64.
 * decryptPlainTextAsync runs decryptPlainText on an AsyncTask and reports the outcome through an
 * AESCryptoListener.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypto {
    private static final String HASH_ALGORITHM = "SHA-256";
    public static final String COMPETITIVE_QUES_SCORE_KEY = "REPLACE_WITH_COMPETITIVE_QUES_SCORE_KEY";
    public static final String WORD_POWER_QUESTION = "REPLACE_WITH_WORD_POWER_QUESTION_KEY";
    public static final String GAME_USER_SCORE_KEY = "REPLACE_WITH_GAME_USER_SCORE_KEY";
    public static final String GAME_QUESTIONS_SUBMIT = "REPLACE_WITH_GAME_QUESTIONS_SUBMIT_KEY";

    public static final String GAME_QUESTIONS_KEY = "REPLACE_WITH_GAME_QUESTIONS_KEY";
    public static final String QUES_BANK_JOINNING_ENCRYPT_KEY = "REPLACE_WITH_QUES_BANK_JOINNING_KEY";
    public static final String COMPETITIVE_QUE_KEY = "REPLACE_WITH_COMPETITIVE_QUE_KEY";


    public static final String WORD_POWER_QUESTION_DATA = "REPLACE_WITH_WORD_POWER_QUESTION_DATA_KEY";
    public static final String QUIZ_KEY = "REPLACE_WITH_QUIZ_KEY";
    public static final String QUIZ_DATA_MARY = "REPLACE_WITH_QUIZ_DATA_KEY";

    public static final String OLD_USER_ENCRYPTION_KEY = "REPLACE_WITH_OLD_USER_KEY";
    public static final String REDEMPTION_ENCRYPTION_KEY = "REPLACE_WITH_REDEMPTION_KEY";
    public static final String UPDATE_PROFILE_ENCRYPTION_KEY = "REPLACE_WITH_UPDATE_PROFILE_KEY";
    public static final String GAME_JOINING_KEY = "REPLACE_WITH_GAME_JOINING_KEY";

    public static final String OTP_ENCRYPT_KEY = "REPLACE_WITH_OTP_KEY";
    public static final String BETA_OTP_ENCRYPT_KEY = "REPLACE_WITH_BETA_OTP_KEY";
    public static final String REGISTER_ENCRYPT_KEY = "REPLACE_WITH_REGISTER_KEY";
    public static final String MOLD_USER_ENRYPTION_KEY = "REPLACE_WITH_MOLD_USER_KEY";
    public static final String SDK_REGISTER_KEY = "REPLACE_WITH_SDK_REGISTER_KEY";

    /**
     * Digits indexed by a nibble's value (0 to 15) in appendHex, so toHex emits uppercase; toByte
     * still parses either case because Integer.valueOf with radix 16 accepts both.
     */
    private static final String HEX = "0123456789ABCDEF";

    /**
     * Callback for DecryptionTextTask: at most one of the two methods runs per task, on the main
     * thread, and only if the listener has not been garbage-collected.
     */
    public interface AESCryptoListener {
        void onDecryptText(String secretText);
        void onFail();
    }

    //Decryptionresponse
    public static String decryptPlainText(String secretText, String encodedResponse) throws Exception {
        // The Base64 payload decodes to hex text, the shape encryptPlainText produces, which
        // toByte then turns back into ciphertext bytes.
        String valueWithoutBase64 = new String(Base64.decode(encodedResponse, Base64.NO_WRAP));

        // Unlike decryptPlainTextno, the key is not trimmed here, so secretText must already
        // encode to a valid AES key length (16, 24 or 32 bytes) or an exception is thrown.
        return new String(decrypt(secretText.getBytes(), toByte(valueWithoutBase64)));
    }

    private static byte[] decrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // The bare "AES" name takes the provider's default mode and padding, so encrypt must use
        // the same name for a value to round-trip.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(clear);
        return decrypted;
    }

    /**
     * Counterpart of encryptPlainText: the key goes through the same CheckKeyUtil.checkKey
     * trimming, so the same secret passed to both round-trips a value.
     */
    public static String decryptPlainTextno(String secretText, String encodedResponse) throws Exception {
        String key = CheckKeyUtil.checkKey(secretText);
        String valueWithoutBase64 = new String(Base64.decode(encodedResponse, Base64.NO_WRAP));
        return new String(decrypt(key.getBytes(), toByte(valueWithoutBase64)));
    }

    // Parses a hex string into its bytes
    private static byte[] toByte(String hexString) {
        // Two hex digits per byte; an odd-length input drops its last character, and a non-hex
        // pair throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        // Each pair is parsed as 0 to 255 and then narrowed: "FF" parses to 255, and byteValue
        // gives -1, which has the same bit pattern 0xFF.
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }




    //Asyc Decryption
    public static void decryptPlainTextAsync(String encryptedText, AESCryptoListener listener, String quizId) {
        // AsyncTask.execute must be called on the main thread; decryptPlainText then runs on a
        // worker thread, and the result comes back to onPostExecute on the main thread.
        DecryptionTextTask task = new DecryptionTextTask(encryptedText, listener, quizId);
        task.execute();
    }

    static class DecryptionTextTask extends AsyncTask<Void, Void, String> {
        /**
         * Held weakly so that a pending task does not keep the listener reachable; if the listener
         * is collected before the task completes, the result is dropped.
         */
        private final WeakReference<AESCryptoListener> listenerWeakReference;
        final String encryptedText;
        private String quizId;

        public DecryptionTextTask(String encryptedText, AESCryptoListener listener, String quizId) {
            this.encryptedText = encryptedText;
            this.listenerWeakReference = new WeakReference<>(listener);
            this.quizId = quizId;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Any failure in decoding, hex parsing or decryption becomes null, which onPostExecute
            // reports as onFail instead of throwing.
            try {
                return decryptPlainText("", encryptedText);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String decryptedText) {
            super.onPostExecute(decryptedText);
            if (decryptedText != null) {
                if (listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onDecryptText(decryptedText);
                }
            } else {
                if (listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onFail();
                }
            }
        }
    }

    /**
     * Builds the lowercase hex MD5 of the UTF-8 id: 16 digest bytes give 32 characters, and b &
     * 0xff turns byte -1 into "ff". Returns null if the provider lacks MD5.
     */
    private static String createKey(String quizId) {
        String md5Key = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(quizId.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(2 * digest.length);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            md5Key = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return md5Key;
    }

    // Keys longer than 16 bytes are cut to 16 chars, shorter ones become empty
    private static String checkKey(String md5Key) {
        String originalKey = md5Key;
        byte[] keyBytes = md5Key.getBytes(StandardCharsets.UTF_8);
        int length = keyBytes.length;
        if (length > 16) {
            // For a 32-byte key the substring runs from 15 to 31, so it takes characters 15
            // through 30 and never the final one.
            originalKey = md5Key.substring((length - 1) - 16, length - 1);
        } else if (length < 16) {
            originalKey = "";
            System.out.println("Key is samller");
        }
        return originalKey;
    }

    //Encryptionrequest
    public static String encryptPlainText(String value, String secretKey) throws Exception {
        // The secret goes through CheckKeyUtil.checkKey first, so an ASCII secret of 16 bytes or
        // more yields a 16-byte AES key.
        String key = CheckKeyUtil.checkKey(secretKey);
        String encryptedValueHex = toHex(encrypt(key.getBytes(), value.getBytes()));
        // Ciphertext becomes uppercase hex, and that hex text is Base64-encoded without line
        // breaks: the exact shape that decryptPlainText and decryptPlainTextno reverse.
        return new String(Base64.encode(encryptedValueHex.getBytes(), Base64.NO_WRAP));
    }

    private static byte[] encrypt(byte[] key, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }
    /**
     * Null yields an empty string; otherwise each byte becomes two uppercase digits, so a 16-byte
     * block becomes 32 characters.
     */
    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking after the shift undoes sign extension: for b = -1 (0xFF), b >> 4 is -1 and &
        // 0x0f gives 15, so "FF" is appended.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * SHA-256 always yields 32 bytes, so a password of any length becomes a 256-bit AES key, and
     * the same password always gives the same key.
     */
    private static SecretKeySpec generateKey( String password) throws NoSuchAlgorithmException,UnsupportedEncodingException {

        MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
       byte[] bytes = password.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();

        return new SecretKeySpec(key, "AES");
    }

    public static String encryptionUtill(String secretKey, byte[] data) throws Exception {
            // The IV is a new 12-byte array that is not written into the output, so decryptUtils
            // must build an identical array for GCM to authenticate and decrypt.
            byte[] iv = new byte[12];
            SecretKeySpec keySpec = generateKey(secretKey);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmParameterSpec);
            // Java's GCM appends the 16-byte (128-bit) tag to the ciphertext, so the output is the
            // data length plus 16 bytes before Base64 encoding.
            byte[] cipherText = cipher.doFinal(data);
            byte[] encryptedData = cipherText;
        String encryptData=null;
        // Both branches give standard padded Base64 without line breaks, so the encoded text does
        // not depend on the API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            encryptData = java.util.Base64.getEncoder().encodeToString(encryptedData);
        }else {
            encryptData = new String(Base64.encode(encryptedData, Base64.NO_WRAP));
        }


        return encryptData;
    }

    /**
     * Same GCM scheme as encryptionUtill, but for a String; the text is encoded with the platform
     * default charset, which decryptUtils also uses when rebuilding the string.
     */
    public static String encryptionUtil(String secretKey, String data) throws Exception {
        byte[] clearText = data.getBytes();

        byte[] iv = new byte[12];
        SecretKeySpec keySpec = generateKey(secretKey);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmParameterSpec);
        byte[] cipherText = cipher.doFinal(clearText);
        byte[] encryptedData = cipherText;
        String encryptData = new String(Base64.encode(encryptedData, Base64.NO_WRAP));
        return encryptData;
    }

    public static String decryptUtils(String secretKey, String data) throws Exception {
        SecretKeySpec keySpec = generateKey(secretKey);
        byte[] iv = new byte[12];
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmParameterSpec);
        // doFinal checks the appended tag first; a wrong secret, a different IV or any altered
        // byte raises AEADBadTagException instead of returning data.
        byte[] plainText =  cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(plainText);
    }

}
