/*
 * Declares how shared request parameters are built, optionally signed with a SignatureMagic. By
 * default, signature parameters use the current time in milliseconds.
 */
package com.ixtenix.felis.core.networking

import app.context4.SignatureMagic

interface CommonQueryParamsProvider {
    fun buildCommonParams(signatureMagic: SignatureMagic?, featuresList: String?): LinkedHashMap<String, String>
    suspend fun generateParams(signatureMagic: SignatureMagic?): Map<String, Any>
    suspend fun generateSignatureParams(signatureMagic: SignatureMagic, timestamp: Long = System.currentTimeMillis()): Map<String, Any>
}
