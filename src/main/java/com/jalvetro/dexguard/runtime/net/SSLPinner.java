/*
 * Builds an SSL socket factory and a hostname verifier tied to one X509 trust manager, and
 * installs them on HttpsURLConnection objects. Each public constructor leads into the private one.
 * That constructor gets an SSLContext through reflective calls whose class and method names
 * decryptString builds at run time, initializes it with the trust manager unless SSLHelper reports
 * that is already done, and keeps the context's socket factory. pinHttpsURLConnection sets the
 * verifier and factory on a connection and reports whether both read back as these exact
 * instances. The static counters cursor and lastIndex are shared by all calls and pick the branch
 * decryptString takes.
 */
package com.jalvetro.dexguard.runtime.net;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLPinner {
    /**
     * Shared mutable counters, updated by many calls here; decryptString branches on whether
     * lastIndex plus 31 is odd, so the order of earlier calls affects it.
     */
    private static int cursor = 1;
    private static int lastIndex = 0;

    /**
     * Set once in the constructor and compared by identity in pinHttpsURLConnection.
     */
    private final HostnameVerifier hostnameVerifier;
    /**
     * Byte source that decryptString reads; single entries are also passed as seed arguments to
     * it.
     */
    private static final byte[] encryptedBytes = {73, 39, -66, -102, 6, -24, 18, -26, 71, -67, 6, -18, 67, -72, -3, 4, 59, -40, -3, 4, 6, -47, -2, -9, 12, -22, 1, 6, -24, 18, 48, -72, 11, -1, -21, 0, 6, -14, -8, 72, -40, -21, -1, -21, 0, 10, 16, -18, -16, 7, -14, -1, -3, 4, 22, -31, 9, -11, 3, -18, 43, -30, -5, -20, 2, -6, -10, -8, 2, -14, 6, -24, 18, -26, 71, -67, 6, -18, 67, -72, -3, 4, 59, -29, -47, -3, 1, -6, 27, 0, 3, 6, -47, -2, -3, 6, -1, -20, 8, -9, -2, -10, -7, -4, 3, 10, -15, 5, 12, -18, -16, 6, 0, -6, 1, -16, 11, -18, 30, -3, 4, -10, -31, 9, -11, 3, -18, 43, -30, -5, -20, 2, -6, -10, -1, -18, 30, -3, 4, -10, -31, 9, -11, 3, -18, 43, -30, -5, -20, 2, -6, -10, 5, -10, 11, -18, 41, -42, -7, -4, 3, 10, -15, 5, 12, -18, -16, 6, 0, -6, 1, -16, -1, -18, 41, -42, -7, -4, 3, 10, -15, 5, 12, -18, -16, 6, 0, -6, 1, -16, -1, -18, 30, -31, 9, -11, 3, -18, 43, -30, -5, -20, 2, -6, -10, -1, -18, 40, -40, -8, -4, 16, -16, 8, -5};
    /**
     * Used only as key >>> 1, which gives 33 for 67.
     */
    private static int key = 67;
    private final SSLSocketFactory socketFactory;

    /**
     * Uses the trust manager that CertificateUtils.createTrustManager returns for the key store.
     */
    public SSLPinner(KeyStore keyStore) {
        this(CertificateUtils.createTrustManager(keyStore));
    }

    /**
     * The cast only selects the private overload; the object must also be an X509TrustManager.
     */
    public SSLPinner(PublicKeyTrustManager publicKeyTrustManager) {
        this((X509TrustManager) publicKeyTrustManager);
    }

    /**
     * Every exception leaves as unchecked: the two key-management exceptions are wrapped in
     * RuntimeException, and any other throwable is rethrown unchanged through rethrow.
     */
    private SSLPinner(X509TrustManager x509TrustManager) {
        try {
            try {
                // Decoded String passed as the one argument to the static factory method invoked
                // below.
                String argument = decryptString((byte) -encryptedBytes[55], 53, (byte) -encryptedBytes[83]);
                SSLContext context;
                try {
                    byte classSeed = (byte) encryptedBytes[56];
                    // (seed ^ 192) | (seed & 192) equals seed | 192. The static method is invoked
                    // with a null receiver, and its result is cast to SSLContext.
                    context = (SSLContext) Class.forName(decryptString(classSeed, (short) (classSeed ^ 192 | classSeed & 192), (byte) encryptedBytes[98])).getMethod(decryptString((byte) encryptedBytes[24], (short) encryptedBytes[35], (byte) -encryptedBytes[34]), new Class[]{String.class}).invoke(null, new Object[]{argument});
                } catch (Throwable getCause) {
                    // A reflective call wraps the target's exception, so its cause is thrown when
                    // present. Lookup failures with no cause are thrown as they are.
                    Throwable cause = getCause.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw getCause;
                }
                // Initialization runs only when SSLHelper.isInitializedWith returns false, so a
                // context already bound to this trust manager is not set up again.
                if (!SSLHelper.isInitializedWith(context, x509TrustManager)) {
                    TrustManager[] trustManagerArr = {x509TrustManager};
                    try {
                        byte classSeed = (byte) encryptedBytes[56];
                        Class<?> contextClass = Class.forName(decryptString(classSeed, (short) (classSeed ^ 192 | classSeed & 192), (byte) encryptedBytes[98]));
                        byte nameSeed = (byte) encryptedBytes[45];
                        byte lengthSeed = encryptedBytes[88];
                        // (lengthSeed & 1) + (lengthSeed | 1) equals lengthSeed + 1. The
                        // three-argument method is called with null key managers, a one-element
                        // trust manager array and a null third argument.
                        contextClass.getMethod(decryptString(nameSeed, (short) (nameSeed | 128), (byte) ((lengthSeed & 1) + (lengthSeed | 1))), new Class[]{KeyManager[].class, TrustManager[].class, Class.forName(decryptString((byte) encryptedBytes[56], 178, (byte) encryptedBytes[4]))}).invoke(context, new Object[]{null, trustManagerArr, null});
                    } catch (Throwable getCause) {
                        Throwable cause = getCause.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw getCause;
                    }
                }
                SSLSocketFactory factory;
                try {
                    byte classSeed = (byte) encryptedBytes[56];
                    // The no-argument method is invoked on the context, and its result becomes the
                    // stored socket factory.
                    factory = (SSLSocketFactory) Class.forName(decryptString(classSeed, (short) (classSeed ^ 192 | classSeed & 192), (byte) encryptedBytes[98])).getMethod(decryptString((byte) encryptedBytes[24], (short) -encryptedBytes[106], (byte) encryptedBytes[46]), new Class[0]).invoke(context, new Object[0]);
                } catch (Throwable getCause) {
                    Throwable cause = getCause.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw getCause;
                }
                // Both final fields are assigned only after every reflective step succeeded.
                this.socketFactory = factory;
                this.hostnameVerifier = new PinningHostnameVerifier(x509TrustManager);
                return;
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (KeyManagementException e2) {
                throw new RuntimeException(e2);
            }
        } catch (Throwable undeclared) {
            // rethrow lets any throwable, checked ones included, escape without being declared.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns true only when, after any setting it needed to do, the connection's verifier and
     * factory read back as the very objects this instance holds (== comparison). Calling it again
     * is cheap because each setter is skipped when SSLHelper reports the value is already set.
     */
    public boolean pinHttpsURLConnection(HttpsURLConnection httpsURLConnection) {
        try {
            byte[] bytes = encryptedBytes;
            if (!SSLHelper.isAlreadySet(httpsURLConnection, decryptString((byte) bytes[32], 104, (byte) bytes[46]), this.hostnameVerifier)) {
                HostnameVerifier verifier = this.hostnameVerifier;
                try {
                    Class<?> connectionClass = Class.forName(decryptString((byte) encryptedBytes[56], 135, (byte) encryptedBytes[35]));
                    byte nameSeed = (byte) encryptedBytes[35];
                    byte lengthSeed = encryptedBytes[24];
                    connectionClass.getMethod(decryptString(nameSeed, (short) (nameSeed | 51), (byte) ((lengthSeed ^ 1) + ((lengthSeed & 1) << 1))), new Class[]{HostnameVerifier.class}).invoke(httpsURLConnection, new Object[]{verifier});
                } catch (Throwable getCause) {
                    Throwable cause = getCause.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw getCause;
                }
                // Counter update only: cursor becomes (lastIndex + 13) % 128.
                int i = lastIndex + 13;
                cursor = i % 128;
                if (i % 2 == 0) {}
            }
            byte[] bytes1 = encryptedBytes;
            byte fieldSeed = (byte) bytes1[35];
            // The condition holds when isAlreadySet returns false, so the factory is set only if
            // it is not already in place.
            if ((!SSLHelper.isAlreadySet(httpsURLConnection, decryptString(fieldSeed, (short) (fieldSeed ^ 153 | fieldSeed & 153), (byte) bytes1[46]), this.socketFactory) ? 0 : 1) != 1) {
                SSLSocketFactory factory = this.socketFactory;
                try {
                    Class<?> connectionClass = Class.forName(decryptString((byte) encryptedBytes[56], 135, (byte) encryptedBytes[35]));
                    byte nameSeed = (byte) encryptedBytes[35];
                    byte lengthSeed = encryptedBytes[24];
                    connectionClass.getMethod(decryptString(nameSeed, (short) (nameSeed ^ 89 | nameSeed & 89), (byte) ((lengthSeed & 1) + (lengthSeed | 1))), new Class[]{SSLSocketFactory.class}).invoke(httpsURLConnection, new Object[]{factory});
                } catch (Throwable getCause2) {
                    Throwable cause2 = getCause2.getCause();
                    if (cause2 != null) {
                        throw cause2;
                    }
                    throw getCause2;
                }
                int i3 = cursor;
                // (i & 57) + (i | 57) equals i + 57; for example, cursor 1 gives lastIndex 58.
                int i4 = (i3 & 57) + (i3 | 57);
                lastIndex = i4 % 128;
                if (i4 % 2 != 0) {}
            }
            int i6 = cursor;
            // ((i | 117) << 1) - (i ^ 117) equals i + 117, and (i ^ 69) + ((i & 69) << 1) equals i
            // + 69.
            int i7 = ((i6 | 117) << 1) - (i6 ^ 117);
            lastIndex = i7 % 128;
            int i8 = i7 % 2;
            int i9 = lastIndex;
            int i10 = (i9 ^ 69) + ((i9 & 69) << 1);
            cursor = i10 % 128;
            int i11 = i10 % 2;
            Object currentVerifier;
            try {
                // No-argument getter on the connection; its offset seed is key >>> 1, that is 33.
                currentVerifier = Class.forName(decryptString((byte) encryptedBytes[56], 135, (byte) encryptedBytes[35])).getMethod(decryptString((byte) encryptedBytes[24], (short) (key >>> 1), (byte) (encryptedBytes[24] + 2 - 1)), new Class[0]).invoke(httpsURLConnection, new Object[0]);
            } catch (Throwable getCause3) {
                Throwable cause3 = getCause3.getCause();
                if (cause3 != null) {
                    throw cause3;
                }
                throw getCause3;
            }
            // The factory is read only when the verifier matched; either mismatch ends in false.
            if ((currentVerifier == this.hostnameVerifier ? 0 : 1) == 0) {
                int i12 = cursor + 101;
                lastIndex = i12 % 128;
                int i13 = i12 % 2;
                int i14 = cursor + 49;
                lastIndex = i14 % 128;
                int i15 = i14 % 2;
                Object currentFactory;
                try {
                    currentFactory = Class.forName(decryptString((byte) encryptedBytes[56], 135, (byte) encryptedBytes[35])).getMethod(decryptString((byte) encryptedBytes[24], (short) encryptedBytes[8], (byte) (encryptedBytes[24] + 2 - 1)), new Class[0]).invoke(httpsURLConnection, new Object[0]);
                } catch (Throwable getCause4) {
                    Throwable cause4 = getCause4.getCause();
                    if (cause4 != null) {
                        throw cause4;
                    }
                    throw getCause4;
                }
                if ((currentFactory == this.socketFactory ? 0 : 1) == 0) {
                    return true;
                }
            }
            // Reached when either value on the connection is not this instance's object.
            return false;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /** Throws the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrow(x), so the compiler
        // sees the path end. The cast to T is unchecked, so the original throwable is thrown.
        throw (T) thrown;
    }

    /**
     * Accepts a host only when both a default verifier and the pinning trust manager accept it. It
     * keeps its own cursor and lastIndex, separate from the outer class's.
     */
    static final class PinningHostnameVerifier implements HostnameVerifier {

        private static byte[] stringBytes;

        private static int lastIndex;

        private static int cursor;

        /**
         * Taken in the static initializer from a static field of a reflectively loaded class.
         */
        private static final HostnameVerifier defaultVerifier;
        private final X509TrustManager trustManager;

        static {
            try {
                cursor = 1;
                stringBytes = null;
                // stringBytes must be filled before decryptName runs, because both names are
                // decoded from it.
                initBytes();
                byte[] bytes = stringBytes;
                byte classSeed = (byte) bytes[16];
                byte classSeed1 = (byte) bytes[44];
                Class<?> verifierClass = Class.forName(decryptName(classSeed, classSeed1, (byte) classSeed1).intern());
                byte[] bytes1 = stringBytes;
                byte fieldSeed = (byte) bytes1[44];
                byte fieldSeed1 = (byte) bytes1[16];
                // getField with get(null) reads a public static field; any failure is rethrown
                // through rethrow and stops the class from loading.
                defaultVerifier = (HostnameVerifier) verifierClass.getField(decryptName(fieldSeed, fieldSeed1, (byte) fieldSeed1).intern()).get(null);
                int i = lastIndex + 33;
                cursor = i % 128;
                int i2 = i % 2;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        PinningHostnameVerifier(X509TrustManager x509TrustManager) {
            this.trustManager = x509TrustManager;
        }

        /**
         * A false result from the default verifier or any certificate check rejects the host; true
         * needs both checks to pass.
         */
        @Override
        public final boolean verify(String hostname, SSLSession session) {
            int i2 = cursor + 99;
            lastIndex = i2 % 128;
            // Leaving this labeled block through break failed means the default verifier rejected
            // the host, and the code after the block returns false.
            failed: {
                if ((i2 % 2 != 0 ? 0 : 1) != 1) {
                    boolean verified = defaultVerifier.verify(hostname, session);
                    int i;
                    try {
                        int length = ((Object[]) null).length;
                        i = !verified ? 2 : 97;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (i != 97) {
                        break failed;
                    }
                } else if ((!defaultVerifier.verify(hostname, session) ? 1 : 0) == 1) {
                    break failed;
                }
                try {
                    // The peer chain is passed through CertificateUtils.prepareChain before the
                    // trust check. An SSLException such as an unverified peer ends in false.
                    X509Certificate[] certificates = CertificateUtils.prepareChain((X509Certificate[]) session.getPeerCertificates());
                    // The authType argument is the value of
                    // TrustManagerFactory.getDefaultAlgorithm().
                    this.trustManager.checkServerTrusted(certificates, TrustManagerFactory.getDefaultAlgorithm());
                } catch (CertificateException | SSLException e) {
                    return false;
                }
                int i5 = cursor;
                int i6 = (i5 & 77) + (i5 | 77);
                lastIndex = i6 % 128;
                int i7 = i6 % 2;
                return true;
            }
            int i8 = cursor + 59;
            lastIndex = i8 % 128;
            int i9 = i8 % 2;
            int i10 = cursor;
            int i11 = ((i10 | 107) << 1) - (i10 ^ 107);
            lastIndex = i11 % 128;
            int i12 = i11 % 2;
            return false;
        }

        /**
         * Replaces stringBytes with a new array on each call; only the static initializer calls
         * it.
         */
        private static void initBytes() {
            stringBytes = new byte[]{117, -97, 47, -36, -2, 12, 58, -50, -14, 16, -1, -4, 4, 56, -57, -11, 1, 5, 67, -52, -11, 2, 1, 65, -68, 1, 8, 63, -36, 1, 8, -6, -27, 13, -7, 7, -14, 47, -26, -1, -16, 6, -2, -6, 0, 3, 10, 7, -16, -10, 24, -6, -3, 0, 7, 14, -11, 9, -25, 10, 18, -12, 10, 4, -2, 5, -12};
        }

        /** Decodes an obfuscated string from stringBytes. */
        private static String decryptName(byte lengthSeed, byte charSeed, int offsetSeed) {
            // Length is lengthSeed * 17 + 24, so seed 0 gives 24 chars, and the value must be at
            // least 1 to fill result[0].
            int length = (lengthSeed * 17) + 24;
            byte[] source = stringBytes;
            byte[] result = new byte[length];
            int last = length - 1;
            // The start index is offsetSeed * 40 + 4, and the first char is 111 - charSeed * 28.
            int i2 = (offsetSeed * 40) + 4;
            int i3 = 111 - (charSeed * 28);
            int i4 = 0;
            while (true) {
                result[i4] = (byte) i3;
                int i5 = i4 + 1;
                if (i4 == last) {
                    // String(byte[], 0) gives each char a zero high byte, so a byte of -1 becomes
                    // U+00FF.
                    return new String(result, 0);
                }
                byte delta = source[i2];
                int i6 = cursor + 47;
                lastIndex = i6 % 128;
                int i7 = i6 % 2;
                // Each char after the first is the previous value minus the next source byte plus
                // 1; for example, 100 with delta 5 gives 96.
                i3 = i3 - delta + 1;
                i2++;
                int i8 = lastIndex + 17;
                cursor = i8 % 128;
                int i9 = i8 % 2;
                i4 = i5;
            }
        }

        /** Throws the given throwable without declaring it. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /** Decodes an obfuscated string from encryptedBytes. */
    private static String decryptString(byte charSeed, int offsetSeed, int lengthSeed) {
        // Example: lastIndex 0 gives i3 31, which is odd, so the first branch runs and cursor
        // becomes 31.
        int i3 = lastIndex + 31;
        cursor = i3 % 128;
        byte[] result;
        int last;
        byte[] source;
        int index;
        int value;
        if ((i3 % 2 == 0 ? 0 : 1) != 0) {
            // First char is 115 - charSeed, the length is 32 - lengthSeed (so lengthSeed must stay
            // below 32 to give at least one byte), and reading starts just after 204 - offsetSeed.
            value = 115 - charSeed;
            int length = 32 - lengthSeed;
            source = encryptedBytes;
            index = 204 - offsetSeed;
            result = new byte[length];
            last = length - 1;
        } else {
            value = 94 / charSeed;
            int length = 89 - lengthSeed;
            source = encryptedBytes;
            index = 6503 >> offsetSeed;
            result = new byte[length];
            last = length + 48;
        }
        int i6 = 0;
        while (true) {
            // The first value is written before any source byte is read, and index moves forward
            // before each read.
            result[i6] = (byte) value;
            index++;
            if (i6 == last) {
                // Interned strings from equal bytes are one shared instance.
                String intern = new String(result, 0).intern();
                int i7 = lastIndex + 89;
                cursor = i7 % 128;
                int i8 = i7 % 2;
                return intern;
            }
            i6++;
            // Each following byte is the previous value minus the source byte minus 3; for
            // example, 100 and 5 give 92, stored as its low 8 bits.
            value = value - source[index] - 3;
        }
    }
}
