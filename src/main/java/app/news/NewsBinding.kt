package app.news

import com.ixtenix.engine.inventory.InventoryBinding

/**
 * Adds no members and restricts InventoryBinding.PromoNewsBinding to this module.
 */
internal interface NewsBinding : InventoryBinding.PromoNewsBinding
