package app.model

/**
 * countryCode and zenvaRioUser are nullable; callers must handle their absence.
 */
data class User(
    val isPayingUser: Boolean,
    val isH: Boolean,
    val countryCode: String?,
    val showCountryCodeOverride: Boolean,
    val zenvaRioUser: ZenvaRioUser?
)
