// Stand-in for the DexGuard runtime : net.CertificateUtils, the certificate helpers SSLPinner
// uses, done with the platform's own trust managers.
package com.jalvetro.dexguard.runtime.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertificateUtils {

    private CertificateUtils() {
    }

    /**
     * A trust manager that trusts exactly the certificates in keyStore.
     */
    public static X509TrustManager createTrustManager(KeyStore keyStore) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            throw new IllegalStateException("No X509TrustManager for the key store");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Orders a peer's certificates as a chain: the server's own certificate first, then each
     * certificate followed by its issuer. Certificates that belong to no link are kept at the end.
     */
    public static X509Certificate[] prepareChain(X509Certificate[] certificates) {
        if (certificates == null || certificates.length < 2) {
            return certificates;
        }
        List<X509Certificate> rest = new ArrayList<>(Arrays.asList(certificates));
        X509Certificate leaf = certificates[0];
        for (X509Certificate candidate : certificates) {
            if (!issuesAnother(candidate, certificates)) {
                leaf = candidate;
                break;
            }
        }
        List<X509Certificate> chain = new ArrayList<>();
        X509Certificate current = leaf;
        while (current != null && rest.remove(current)) {
            chain.add(current);
            X509Certificate issuer = null;
            for (X509Certificate candidate : rest) {
                if (candidate.getSubjectX500Principal().equals(current.getIssuerX500Principal())) {
                    issuer = candidate;
                    break;
                }
            }
            current = issuer;
        }
        chain.addAll(rest);
        return chain.toArray(new X509Certificate[0]);
    }

    private static boolean issuesAnother(X509Certificate candidate, X509Certificate[] certificates) {
        for (X509Certificate other : certificates) {
            if (other != candidate
                    && !other.getSubjectX500Principal().equals(other.getIssuerX500Principal())
                    && other.getIssuerX500Principal().equals(candidate.getSubjectX500Principal())) {
                return true;
            }
        }
        return false;
    }
}
