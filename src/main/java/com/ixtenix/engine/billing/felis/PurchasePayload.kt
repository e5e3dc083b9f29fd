package com.ixtenix.engine.billing.felis

/** The developer payload attached to a purchase the engine starts. */
data class PurchasePayload(val payloadId: String, val payloadData: String)
