package com.belmevik.library.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 checksum of a file as lower-case hex, the form a brain game's securityFiles[].checkSum
 * gives for each file of its unpacked bundle.
 */
public class GenerateCheckSum {

    private static final String TAG = GenerateCheckSum.class.getSimpleName();

    private GenerateCheckSum() {
    }

    /**
     * Returns null when the file can't be read.
     */
    public static String generate(String filePath) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.e(TAG, "checksum of " + filePath + " failed " + e.getMessage());
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
