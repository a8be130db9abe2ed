/*
 * Builds the import server's TLS context from two bundled assets. A PKCS12 key store supplies the
 * server's own identity. An X.509 certificate is loaded into an otherwise empty trust store, so
 * peer certificates are checked against that one entry only. Both streams close on exit, and any
 * read or crypto failure reaches the caller as IllegalStateException.
 */
package com.dallatia.camviewplus.tv.andserver.controller.ssl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS for the import server: its key and certificate (assets ssl/server.p12) and the one client
 * certificate it trusts (ssl/client.crt), the phone app's.
 */
public final class SslContextFactory {
    private static final char[] PASSWORD = "camviewplus".toCharArray();

    private SslContextFactory() {
    }

    public static SSLContext create(Context context) {
        try (InputStream server = context.getAssets().open("ssl/server.p12");
             InputStream client = context.getAssets().open("ssl/client.crt")) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(server, PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password also unlocks the private key, so it must be the password of both
            // the .p12 store and the key inside it.
            keyManagers.init(keyStore, PASSWORD);
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store before the single entry is added.
            trustStore.load(null, null);
            trustStore.setCertificateEntry("client", CertificateFactory.getInstance("X.509").generateCertificate(client));
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trustStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom makes the context use the default source of randomness.
            sslContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return sslContext;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
