/*
 * All three entry points build the map through buildParams. They differ only in where the uid
 * comes from and which time is signed. buildCommonParams reads the cached environmentInfo.uid
 * without suspending. The suspending calls use fetchUid, and generateSignatureParams signs a
 * timestamp the caller supplies.
 */
package com.ixtenix.felis.core.networking

import app.context4.SignatureMagic
import app.context4.Signer
import app.info.EnvironmentInfo

/**
 * Common query parameters of the backend requests: the uid, and with a signature magic the
 * timestamp "t" and its signature "s" (the keys CallNetworkSource strips again).
 */
internal class CommonQueryParamsProviderImpl(
    private val environmentInfo: EnvironmentInfo,
    private val signer: dagger.Lazy<Signer>,
) : CommonQueryParamsProvider {

    override fun buildCommonParams(signatureMagic: SignatureMagic?, featuresList: String?): LinkedHashMap<String, String> =
        buildParams(environmentInfo.uid, signatureMagic, System.currentTimeMillis())

    override suspend fun generateParams(signatureMagic: SignatureMagic?): Map<String, Any> =
        buildParams(environmentInfo.fetchUid(), signatureMagic, System.currentTimeMillis())

    override suspend fun generateSignatureParams(signatureMagic: SignatureMagic, timestamp: Long): Map<String, Any> =
        buildParams(environmentInfo.fetchUid(), signatureMagic, timestamp)

    private fun buildParams(uid: String?, signatureMagic: SignatureMagic?, timestamp: Long): LinkedHashMap<String, String> {
        val params = LinkedHashMap<String, String>()
        // With no uid the map comes back empty: no "t" and no "s" either.
        val id = uid ?: return params
        params["uid"] = id
        if (signatureMagic != null) {
            params["t"] = timestamp.toString()
            // The signature covers the magic, the uid and the same timestamp written to "t", so
            // the server can check "s" against them.
            params["s"] = signer.get().sign(signatureMagic, id, timestamp)
        }
        return params
    }
}
