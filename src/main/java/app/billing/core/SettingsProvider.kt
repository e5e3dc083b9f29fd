/*
 * Subclasses supply an optional LoadProductsTask, and the companion holds a global
 * BillingCoreComponent.
 */
package app.billing.core

import app.billing.LoadProductsTask

abstract class SettingsProvider {
    abstract fun createConfig(): LoadProductsTask?

    companion object {
        var instance: BillingCoreComponent? = null
    }
}
