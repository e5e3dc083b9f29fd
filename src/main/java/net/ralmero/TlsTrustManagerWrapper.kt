/*
 * Cleans OkHttp certificate chains by delegating to X509TrustManagerExtensions.checkServerTrusted,
 * which returns the verified chain for the hostname. A CertificateException is rethrown as
 * SSLPeerUnverifiedException that keeps the original as its cause.
 */
package net.ralmero

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.CertificateChainCleaner

internal class TlsTrustManagerWrapper(
    private val trustManager: X509TrustManager,
    private val extensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {

    @Suppress("UNCHECKED_CAST")
    override fun clean(
        chain: List<Certificate>,
        hostname: String
    ): List<Certificate> {
        val certificates = (chain as List<X509Certificate>).toTypedArray()
        return try {
            extensions.checkServerTrusted(
                certificates,
                "RSA",
                hostname
            )
        } catch (e: CertificateException) {
            throw SSLPeerUnverifiedException(e.message).apply { initCause(e) }
        }
    }

    /**
     * Equality and hashCode both use the identity of the wrapped trust manager, so two wrappers
     * around the same instance count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is TlsTrustManagerWrapper && other.trustManager === trustManager
    }

    override fun hashCode(): Int = System.identityHashCode(trustManager)

    companion object
}
