package com.ixtenix.inventory.navidad.ads.rewarded

import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter

/**
 * Rewarded ad adapter.
 */
internal interface RewardedAdAdapter : FullpageAdAdapter
