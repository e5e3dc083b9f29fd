package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Reads and writes the compliance models that have no generated adapter, through Kotlin reflection. */
object DynamicJsonAdapter : JsonAdapter.Factory by KotlinJsonAdapterFactory()
