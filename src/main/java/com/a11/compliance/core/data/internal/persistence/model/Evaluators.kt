package com.a11.compliance.core.data.internal.persistence.model

/** Kinds of rule evaluators a configured compliance check can name. */
enum class Evaluators {
    AGE,
    TCF_VENDOR_CONSENT,
    CCPA_PRIVACY,
    GADSME_INIT,
}
