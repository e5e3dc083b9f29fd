package app.permissions

import app.ads.banner.FullServiceSupplier

internal class PermissionModule {
    companion object {
        /**
         * Created on first access and then reused; lazy is synchronized by default.
         */
        val component by lazy { FullServiceSupplier() }
    }
}
