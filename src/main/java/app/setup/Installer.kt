package app.setup

import ads.presenter.AppServices

/**
 * Implementations register their services on the given AppServices; called once during setup.
 */
interface Installer {
    fun install(appServices: AppServices)
}
