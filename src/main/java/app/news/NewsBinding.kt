package app.news

import com.ixtenix.engine.inventory.InventoryBinding

/**
 * Adds no members: the legacy promo news manager that PromoNewsBindingImpl falls back to.
 */
interface NewsBinding : InventoryBinding.PromoNewsBinding
