package com.ixtenix.felis.core.config.dto

/** A popup's allowed scene change, as the config sends it. */
data class Transition(val from: String, val to: String)
