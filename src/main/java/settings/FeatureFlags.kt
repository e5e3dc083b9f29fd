package settings

/** Switches for the device lookups of the shared utilities; both off unless the app turns them on. */
object FeatureFlags {
    @JvmField
    var networkInfoEnabled: Boolean = false

    @JvmField
    var contextValidationEnabled: Boolean = false
}
