package com.ixtenix.engine.gamewall.data

/** One icon ad sent to the engine with OnGameWallIconAdsLoaded. */
data class GameWallIconData(val adId: String, val iconUrl: String, val name: String)
