/*
 * Derives an OkHttpClient from the given one, keeping its settings but trusting the platform
 * certificates plus each PEM certificate passed in. The client is built once at construction, and
 * client and getClient return the same instance.
 */
package de.cyletra.vp2gen.csc

import okhttp3.OkHttpClient
import okhttp3.tls.decodeCertificatePem
import okhttp3.tls.HandshakeCertificates

/**
 * Provides the HTTP client for CSC requests, trusting the platform certificates plus the given custom ones.
 */
class CSCHttpClientProvider(
    okHttpClient: OkHttpClient,
    customCertificates: List<String> = emptyList(),
) {

    internal val client: OkHttpClient

    init {
        val certificateHandshakeBuilder = HandshakeCertificates.Builder()

        // A malformed PEM string makes decoding throw, so construction fails.
        customCertificates.forEach { certString ->
            certificateHandshakeBuilder.addTrustedCertificate(
                certString.decodeCertificatePem(),
            )
        }

        val certificateHandshake = certificateHandshakeBuilder
            .addPlatformTrustedCertificates()
            .build()

        client = okHttpClient.newBuilder()
            .sslSocketFactory(certificateHandshake.sslSocketFactory(), certificateHandshake.trustManager)
            .build()
    }

    fun getClient() = client
}
