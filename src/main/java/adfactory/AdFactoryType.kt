package adfactory

/**
 * How an adapter config's adapter is made: by header bidding (as a bidder, loader or renderer),
 * server to server, or offline. An adapter config names its kind by the enum name, in any case.
 */
enum class AdFactoryType {
    HB,
    HB_LOADER,
    HB_RENDERER,
    S2S,
    OFFLINE;

    companion object {
        /**
         * Null for a blank or unknown value, so the adapter source falls back to its primary factory.
         */
        @JvmStatic
        fun fromValue(value: String?): AdFactoryType? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }

        @JvmStatic
        fun fromName(name: String?): AdFactoryType? = fromValue(name)
    }
}
