package app.update;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用平台默认信任库校验证书的 X509TrustManager 实现。
 */
public final class TrustAllManager implements X509TrustManager {

    /**
     * Resolved when the object is built, so a missing platform trust manager makes the constructor
     * throw.
     */
    private final X509TrustManager delegate = platformDefault();

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        // 由平台默认信任库验证客户端证书
        try {
            delegate.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            // rethrow passes the original CertificateException on unwrapped even though this
            // override declares no checked exception, so the handshake still fails.
            TrustAllManager.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
        // 由平台默认信任库验证服务器证书
        try {
            delegate.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            TrustAllManager.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

    /**
     * A null KeyStore makes the factory use the platform's default trust store. The first
     * X509TrustManager found is used.
     */
    private static X509TrustManager platformDefault() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
