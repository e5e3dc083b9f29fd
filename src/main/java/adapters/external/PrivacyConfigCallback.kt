package adapters.external

/**
 * Lets an ad network ask for the privacy settings to be applied before it updates its own
 * configuration. Written from the adapter commons, which apply the settings and then call
 * [Config.update].
 */
fun interface PrivacyConfigCallback {
    operator fun invoke(config: Config)

    fun interface Config {
        fun update()
    }
}
