package com.a11.compliance.core.collector

/** What started a preference collection. */
enum class Initiator {
    INSTALL,
    PREFERENCE_SETTINGS,
}
