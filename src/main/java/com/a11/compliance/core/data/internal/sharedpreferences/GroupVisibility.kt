/*
 * A two-value visibility enum; @Keep stops code shrinking from removing or renaming it.
 */
package com.a11.compliance.core.data.internal.sharedpreferences

import androidx.annotation.Keep

@Keep
enum class GroupVisibility {
    PUBLIC, PRIVATE
}
