/*
 * Three group constants, each with a key and a keyStart string; @Keep stops code shrinking from
 * removing or renaming the constants and their properties.
 */
package com.a11.compliance.core.data.internal.sharedpreferences

import androidx.annotation.Keep

@Keep
enum class SharedPreferenceGroup(val key: String,
                                 val keyStart: String) {
    O7COMPLIANCE(
        key = "O7Compliance-GROUP_KEY",
        keyStart = "O7Compliance"
    ),
    IAB_TCF(
        key = "IABTCF-GROUP_KEY",
        keyStart = "IABTCF_"
    ),
    IAB_US_PRIVACY_STRING(
        key = "IABUSPrivacyString-GROUP_KEY",
        keyStart = "IABUSPrivacy_String"
    )
}
