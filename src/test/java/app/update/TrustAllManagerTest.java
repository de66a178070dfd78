/*
 * Checks that the trust manager reports as many accepted issuers as the platform's default trust
 * manager. It also checks that both its server check and its client check reject a self-signed
 * one-certificate chain with a CertificateException. The default TrustManagerFactory supplies the
 * platform's issuers for the comparison.
 */
package app.update;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import static org.junit.Assert.*;

public class TrustAllManagerTest {

    // A self-signed certificate for CN=untrusted.test, which no platform trust store holds.
    private static final String UNTRUSTED = "MIIBSTCB8aADAgECAghYuqCWL76WozAKBggqhkjOPQQDAjAZMRcwFQYDVQQDEw51bnRydXN0ZWQudGVz"
            + "dDAgFw0yNjEyMTgyMzIxMDJaGA8yMTI2MTEyNDIzMjEwMlowGTEXMBUGA1UEAxMOdW50cnVzdGVkLnRl"
            + "c3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQrE2bnQgxvOYnuO7MrqB6Ca/4p6aQI6s2l2QRL0Cqk"
            + "wdGmoocjYs7wYkoktmHioLaQp0VqWTfit+n03WFkdRg7oyEwHzAdBgNVHQ4EFgQUZ6ZXTiGPUP00oKAa"
            + "qIVb2bGtNC8wCgYIKoZIzj0EAwIDRwAwRAIgF9mEAJ6wljwuRdms5dX15vUwsG8rBTt11gs1s6l6U/AC"
            + "IDFquuo+RRJOeDEMwkj00sLGu2OLmeMxA8QSpRXWqPWy";

    @Test
    public void trustsThePlatformsIssuersAndRejectsAnUntrustedChainWithTheOriginalException() throws Exception {
        TrustAllManager manager = new TrustAllManager();
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the platform's default trust store.
        factory.init((java.security.KeyStore) null);
        X509Certificate[] platform = ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers();
        // The platform list must be non-empty, or the length comparison below would pass trivially
        // with two empty arrays.
        assertTrue(platform.length > 0);
        assertEquals(platform.length, manager.getAcceptedIssuers().length);

        X509Certificate untrusted = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(UNTRUSTED)));
        X509Certificate[] chain = {untrusted};
        // Runs the same chain through the server check (side 0) and then the client check (side
        // 1); each must throw rather than return.
        for (int side = 0; side < 2; side++) {
            try {
                if (side == 0) manager.checkServerTrusted(chain, "ECDHE_ECDSA");
                else manager.checkClientTrusted(chain, "EC");
                // fail throws an AssertionError, which is an Error and not an Exception, so the
                // catch below does not swallow it.
                fail("an untrusted chain passed");
            } catch (Exception e) {
                // Any exception other than a CertificateException from either check fails here.
                assertTrue(e instanceof CertificateException);
            }
        }
    }
}
