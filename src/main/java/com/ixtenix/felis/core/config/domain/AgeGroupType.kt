/*
 * An age group: a string id with a minimum and a maximum age.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgeGroupType(
    val id : String,
    val minAge : Int,
    val maxAge : Int
)
