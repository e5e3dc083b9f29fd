package com.a11.compliance.core.data.internal.persistence.model

/** The regulation the backend assigns to the user; it picks the evaluator. */
enum class Regulations {
    DEFAULT,
    PIPL,
    GDPR,
    LGPD,
    COPPA,
    CCPA,
    ROTW,
}
