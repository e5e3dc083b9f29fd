package app.settings

import app.config.ConfigResult

interface ConfigListener {
    /**
     * Receives the ConfigResult; an AdsConfig may carry one optional instance.
     */
    fun onConfigured(result: ConfigResult)
}
