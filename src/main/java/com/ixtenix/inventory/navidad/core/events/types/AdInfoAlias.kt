package com.ixtenix.inventory.navidad.core.events.types

/**
 * What an adapter reports about itself, and what the adapter filters judge it by: one class,
 * the filter context [request.AdRequest].
 */
typealias AdInfo = request.AdRequest
