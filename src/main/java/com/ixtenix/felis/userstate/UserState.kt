package com.ixtenix.felis.userstate

import logging.LogMarker
import logging.LogMarkers

interface UserState {

    /**
     * Gives every implementation one shared log marker named "UserState".
     */
    val marker: LogMarker
        get() = LogMarkers.forName("UserState")

    fun clearUserData()
}
