package app.setup

import ads.presenter.AppServiceBundle

/**
 * Implementations register their services on the given AppServiceBundle; called once during setup.
 */
interface Installer {
    fun install(appServices: AppServiceBundle)
}
