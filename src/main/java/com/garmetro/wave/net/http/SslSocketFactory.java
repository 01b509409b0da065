/*
 * Supplies TLS sockets to the Apache HTTP client, either trusting a single X.509 certificate read
 * from the app's assets or using the platform's default trust. The SSLContext is built on the
 * first socket request and then reused by this instance. connectSocket binds, connects and applies
 * timeouts taken from the client's parameters. Both connecting and layering over an existing
 * socket end in verifyHostname, which checks the host name only in default-trust mode.
 */
package com.garmetro.wave.net.http;

import android.content.res.AssetManager;

import com.garmetro.wave.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * @describe 用于指定SSL证书的HTTPS请求
 */
public class SslSocketFactory implements LayeredSocketFactory {
    /**
     * Null until getSslContext first needs it, then reused by every socket this instance creates.
     */
    private SSLContext sslContext = null;
    // 是否使用预置的证书
    private boolean useBundledCert = true;

    public SslSocketFactory(boolean useBundledCert) {
        this.useBundledCert = useBundledCert;
    }

    /**
     * @describe 创建ssl上下文
     */
    private static SSLContext createAssetSslContext() throws IOException {
        InputStream assetInputStream = null;
        SSLContext sslContext = null;
        AssetManager am = BaseApplication.getAppContext().getAssets();
        try {
            // read cert file
            assetInputStream = am.open("passport.diditaxi.com.cn.crt");
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate certificate = certificateFactory.generateCertificate(assetInputStream);
            // load(null, null) starts an empty store, which must happen before an entry is added.
            // The asset certificate then becomes its only entry, under the alias trust, and so the
            // one trust anchor of the managers built from it.
            KeyStore caKey = KeyStore.getInstance("PKCS12", "BC");
            caKey.load(null, null);
            caKey.setCertificateEntry("trust", certificate);
            // generate trust manager
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(caKey);
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null random source
            // leaves the choice to the provider.
            sslContext.init(null, tmf.getTrustManagers(), null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing asset or provider, is rethrown as IOException with
            // only the message, and the finally block still closes the asset stream.
            throw new IOException(e.getMessage());
        } finally {
            if (assetInputStream != null) {
                assetInputStream.close();
            }
        }
        return sslContext;
    }

    /**
     * @describe 创建使用系统默认信任证书的ssl上下文
     */
    private static SSLContext createDefaultSslContext() throws IOException {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null trust managers make the context use the platform's default trust store.
            sslContext.init(null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        return sslContext;
    }

    /**
     * @describe 获取ssl上下文对象
     */
    private SSLContext getSslContext() throws IOException {
        if (this.sslContext == null) {
            if (useBundledCert) {
                this.sslContext = createAssetSslContext();
            } else {
                this.sslContext = createDefaultSslContext();
            }
        }
        return this.sslContext;
    }

    private void verifyHostname(SSLSocket sslSocket, String host) throws IOException {
        // In bundled-certificate mode this returns at once, with no handshake or host name check
        // here.
        if (useBundledCert) {
            return;
        }
        // The handshake is forced so that getSession() holds the peer certificate. On a mismatch
        // the socket is closed before SSLPeerUnverifiedException is thrown.
        sslSocket.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
        }
    }

    @Override
    public Socket connectSocket(
            Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params
    ) throws IOException {
        final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        final int soTimeout = HttpConnectionParams.getSoTimeout(params);
        final InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A passed-in socket must be an SSLSocket, such as one from createSocket(), or the cast
        // fails. Without one, a new unconnected socket is made.
        SSLSocket sslSocket = (SSLSocket)(sock != null ? sock : createSocket());
        if ((localAddress != null) || (localPort > 0)) {
            // A local address with a negative port is bound to port 0, letting the system choose a
            // free port.
            if (localPort < 0) {
                localPort = 0;
            }
            InetSocketAddress local = new InetSocketAddress(localAddress, localPort);
            sslSocket.bind(local);
        }
        sslSocket.connect(remoteAddress, connTimeout);
        sslSocket.setSoTimeout(soTimeout);
        verifyHostname(sslSocket, host);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket sock, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) getSslContext().getSocketFactory().createSocket(sock, host, port, autoClose);
        verifyHostname(sslSocket, host);
        return sslSocket;
    }


    @Override
    public boolean equals(Object other) {
        return ((other != null) && (other.getClass().equals(SslSocketFactory.class)));
    }

    @Override
    public int hashCode() {
        return SslSocketFactory.class.hashCode();
    }

    @Override
    public boolean isSecure(Socket sock) throws IllegalArgumentException {
        return true;
    }

}
