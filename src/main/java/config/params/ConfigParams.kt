package config.params

/**
 * Sealed: a when over ConfigParams must list all ten subclasses or have an else. The name argument
 * is not stored, so it cannot be read back afterwards.
 */
sealed class ConfigParams(
    val source: ConfigSource,
    name: String,
    val attributes: Map<String, Any>,
) {

    /**
     * The ten subclasses carry identical fields; only the type tells them apart.
     */
    class ConfigParamsA(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>
    ) : ConfigParams(
        source,
        name,
        attributes
    )

    class ConfigParamsB(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>
    ) : ConfigParams(
        source,
        name,
        attributes
    )

    class ConfigParamsC(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>
    ) : ConfigParams(
        source,
        name,
        attributes
    )

    class ConfigParamsD(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>
    ) : ConfigParams(
        source,
        name,
        attributes
    )

    class ConfigParamsE(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>
    ) : ConfigParams(
        source,
        name,
        attributes
    )

    class ConfigParamsF(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>
    ) : ConfigParams(
        source,
        name,
        attributes
    )

    class ConfigParamsG(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>
    ) : ConfigParams(
        source,
        name,
        attributes
    )

    class ConfigParamsH(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>
    ) : ConfigParams(
        source,
        name,
        attributes
    )

    class ConfigParamsI(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>
    ) : ConfigParams(
        source,
        name,
        attributes
    )

    class ConfigParamsJ(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>
    ) : ConfigParams(
        source,
        name,
        attributes
    )
}
