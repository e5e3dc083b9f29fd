/*
 * Config holding the list of age groups and the list of modes.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZenvaRio(
    val ageGroupType : List<AgeGroupType>,
    val modes : List<ZenvaRioMode>
)
