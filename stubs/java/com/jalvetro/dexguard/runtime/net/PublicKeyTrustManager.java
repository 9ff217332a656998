// Stand-in for the DexGuard runtime : net.PublicKeyTrustManager, a trust manager that pins
// public keys: a server chain is trusted when the platform trusts it and one of its certificates
// carries one of the pinned public keys.
package com.jalvetro.dexguard.runtime.net;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public class PublicKeyTrustManager implements X509TrustManager {

    private final X509TrustManager platformTrustManager;
    private final List<byte[]> pinnedPublicKeys = new ArrayList<>();

    /** pinnedPublicKeys: the encoded (X.509 SubjectPublicKeyInfo) keys to accept. */
    public PublicKeyTrustManager(byte[]... pinnedPublicKeys) {
        this.platformTrustManager = CertificateUtils.createTrustManager((KeyStore) null);
        this.pinnedPublicKeys.addAll(Arrays.asList(pinnedPublicKeys));
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
        for (X509Certificate certificate : chain) {
            byte[] key = certificate.getPublicKey().getEncoded();
            for (byte[] pinned : pinnedPublicKeys) {
                if (Arrays.equals(key, pinned)) {
                    return;
                }
            }
        }
        throw new CertificateException("No pinned public key in the server's chain");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
