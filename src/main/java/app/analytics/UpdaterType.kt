package app.analytics

/** The compliance state updaters, as analytics names them. */
enum class UpdaterType {
    PREFERENCE_COLLECTOR_WEBAPP_BUNDLE,
    COMPLIANCE_MODULE_CONFIG,
    GLOBAL_VENDOR_LIST,
}
