package stubserver;

import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Key handling of the backend stand-in (stubs/server): hands out the dynamic keys of the
 * dynamicApikey exchange and reads or writes the encrypted "data" fields with the app's own
 * AESCrypto, either with a literal (placeholder) key in the ECB/hex form or with a dynamic key in
 * the GCM form.
 */
final class Keys {

    /** How a data field was encrypted, so the reply can be encrypted the same way. */
    static final class Decoded {
        final String text;
        final String dynamicKey;
        final String literalKey;

        Decoded(String text, String dynamicKey, String literalKey) {
            this.text = text;
            this.dynamicKey = dynamicKey;
            this.literalKey = literalKey;
        }
    }

    private final Map<String, String> dynamicKeys = new LinkedHashMap<>();

    Keys(List<String> names) {
        SecureRandom random = new SecureRandom();
        for (String name : names) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            StringBuilder value = new StringBuilder();
            for (byte b : bytes) {
                value.append(String.format("%02x", b & 0xff));
            }
            dynamicKeys.put(name, value.toString());
        }
    }

    /** The reply of dynamicApikey: [{"key":name,"value":secret}, ...]. */
    JsonArray exchangeReply() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : dynamicKeys.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("key", e.getKey());
            item.addProperty("value", e.getValue());
            list.add(item);
        }
        return list;
    }

    String dynamicKey(String name) {
        return dynamicKeys.get(name);
    }

    /**
     * Decrypts a data field: the ECB form (Base64 of upper-case hex) with the first literal key
     * that opens it, the GCM form with the dynamic key of the given name. Null if neither opens.
     */
    Decoded decrypt(String data, String dynamicName, String... literalKeys) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        if (looksLikeHexForm(data)) {
            for (String literal : literalKeys) {
                if (literal == null) {
                    continue;
                }
                try {
                    String text = AESCrypto.decryptPlainTextno(literal, data);
                    if (isPrintable(text)) {
                        return new Decoded(text, null, literal);
                    }
                } catch (Exception ignored) {
                    // not this key
                }
            }
            return null;
        }
        String key = dynamicName == null ? null : dynamicKeys.get(dynamicName);
        if (key == null) {
            return null;
        }
        try {
            return new Decoded(AESCrypto.decryptUtils(key, data), key, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Encrypts a reply the way the request was encrypted. */
    String encryptLike(Decoded how, String plain) {
        try {
            if (how.dynamicKey != null) {
                return AESCrypto.encryptionUtil(how.dynamicKey, plain);
            }
            return AESCrypto.encryptPlainText(plain, how.literalKey);
        } catch (Exception e) {
            throw new IllegalStateException("cannot encrypt reply", e);
        }
    }

    static String encryptLiteral(String plain, String literalKey) {
        try {
            return AESCrypto.encryptPlainText(plain, literalKey);
        } catch (Exception e) {
            throw new IllegalStateException("cannot encrypt reply", e);
        }
    }

    private static boolean looksLikeHexForm(String data) {
        byte[] raw;
        try {
            raw = Base64.getDecoder().decode(data.trim());
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (raw.length == 0 || raw.length % 2 != 0) {
            return false;
        }
        for (byte b : raw) {
            if (!((b >= '0' && b <= '9') || (b >= 'A' && b <= 'F'))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPrintable(String text) {
        if (text == null) {
            return false;
        }
        for (char c : text.toCharArray()) {
            if (c == '\uFFFD' || (c < 0x20 && c != '\n' && c != '\r' && c != '\t')) {
                return false;
            }
        }
        return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8).equals(text);
    }
}
