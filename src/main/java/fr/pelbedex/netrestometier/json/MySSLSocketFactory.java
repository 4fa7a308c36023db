/*
 * Supplies TLS sockets for Apache HttpClient through a context of its own whose trust decision is
 * built from a caller-supplied truststore. When checking a server, its trust manager first runs
 * the truststore's standard chain validation, then checks the leaf certificate's validity dates.
 * Any failure is rethrown as a `CertificateException`. The layered `createSocket` also runs the
 * superclass hostname verifier on the wrapped socket.
 */
package fr.pelbedex.netrestometier.json;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MySSLSocketFactory extends SSLSocketFactory {
    /**
     * Created in the field initializer, so the constructor's `NoSuchAlgorithmException` can come
     * from here as well as from `TrustManagerFactory`.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // chain validation is delegated to the trust manager built from the given truststore
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(truststore);
        // Keeps the first X509 manager the factory offers. If there is none, `found` stays null,
        // the delegate call throws, and the catch turns that into a `CertificateException`.
        X509TrustManager found = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        final X509TrustManager defaultTrustManager = found;

        X509TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    defaultTrustManager.checkServerTrusted(chain, authType);
                    // Rejects a leaf whose notBefore/notAfter window excludes the current time,
                    // even after the chain validated.
                    chain[0].checkValidity();
                } catch (Exception e) {
                    // The original cause is not attached, so logs show only this generic message.
                    throw new CertificateException("Certificate not valid or trusted.");
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        // Null key managers means no client certificate is offered; null randomness selects the
        // platform default.
        sslContext.init(null, new TrustManager [] { tm }, null);

    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Checks the requested host name against the server certificate once the handshake-capable
        // socket exists, and throws if they differ.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

}
