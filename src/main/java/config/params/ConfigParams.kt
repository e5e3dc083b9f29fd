/*
 * Sealed family of parameter holders that all share one constructor shape: a ConfigSource, a name,
 * optional attributes and an extra value. Each subclass passes its four arguments straight to the
 * base, so the subclass type itself is what tells callers apart, for example in an exhaustive
 * when. Only source and attributes are kept as properties. The base never stores name or extra, so
 * neither can be read back from an instance.
 */
package config.params

/**
 * Adding a subclass makes existing exhaustive when expressions over ConfigParams fail to compile
 * until they handle it. A null attributes map is kept as null and is not turned into an empty map.
 */
sealed class ConfigParams(
    val source: ConfigSource,
    name: String,
    val attributes: Map<String, Any>?,
    @Suppress("UNUSED_PARAMETER") extra: Any?,
) {

    /**
     * Declares no members of its own, like every subclass here.
     */
    class Event(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>?,
        extra: Any?,
    ) : ConfigParams(
        source,
        name,
        attributes,
        extra,
    )

    class ConfigSourceRewardedVideo(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>?,
        extra: Any?,
    ) : ConfigParams(
        source,
        name,
        attributes,
        extra,
    )

    class PurchaseSuccess(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>?,
        extra: Any?,
    ) : ConfigParams(
        source,
        name,
        attributes,
        extra,
    )

    class PurchaseVerified(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>?,
        extra: Any?,
    ) : ConfigParams(
        source,
        name,
        attributes,
        extra,
    )

    class NamedEvent(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>?,
        extra: Any?,
    ) : ConfigParams(
        source,
        name,
        attributes,
        extra,
    )

    class Named(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>?,
        extra: Any?,
    ) : ConfigParams(
        source,
        name,
        attributes,
        extra,
    )

    class VideoEvent(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>?,
        extra: Any?,
    ) : ConfigParams(
        source,
        name,
        attributes,
        extra,
    )

    class ConfigParamsH(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>?,
        extra: Any?,
    ) : ConfigParams(
        source,
        name,
        attributes,
        extra,
    )

    class ConfigParamsI(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>?,
        extra: Any?,
    ) : ConfigParams(
        source,
        name,
        attributes,
        extra,
    )

    class ConfigParamsJ(
        source: ConfigSource,
        name: String,
        attributes: Map<String, Any>?,
        extra: Any?,
    ) : ConfigParams(
        source,
        name,
        attributes,
        extra,
    )
}
