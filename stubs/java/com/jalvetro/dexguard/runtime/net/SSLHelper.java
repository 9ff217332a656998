// Stand-in for the DexGuard runtime : net.SSLHelper, which tells SSLPinner whether a context or a
// connection already holds what it would install.
package com.jalvetro.dexguard.runtime.net;

import java.lang.reflect.Field;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SSLHelper {

    private SSLHelper() {
    }

    /**
     * An SSLContext does not tell which trust manager it was initialized with, so this answers
     * false and SSLPinner initializes the context itself.
     */
    public static boolean isInitializedWith(SSLContext context, X509TrustManager trustManager) {
        return false;
    }

    /**
     * True when the connection already holds value, the hostname verifier or socket factory kept
     * in its field fieldName.
     */
    public static boolean isAlreadySet(HttpsURLConnection connection, String fieldName, Object value) {
        if (value instanceof HostnameVerifier && connection.getHostnameVerifier() == value) {
            return true;
        }
        if (value instanceof SSLSocketFactory && connection.getSSLSocketFactory() == value) {
            return true;
        }
        for (Class<?> type = connection.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(connection) == value;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (RuntimeException | IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }
}
