package com.ixtenix.inventory.navidad.o7.config

import androidx.annotation.Keep
import app.util.s_2

@s_2(generateAdapter = false)
@Keep
enum class StopCondition {
    FINITE_ITERATION,
    IBA_FILTER,
    STORAGE_FULL;

    companion object
}
