package com.ixtenix.engine.inventory

/** The result sent to the engine when an interstitial or rewarded ad closes. */
data class InventoryResult(val status: String, val providerId: String?, val rewarded: Boolean? = null)
