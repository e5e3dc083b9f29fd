package app.settings

/** Which advertising-id source compliance reads. */
enum class AdvertisingIdImplementation {
    AUTO,
    GOOGLE,
    AMAZON,
    HUAWEI,
    DISABLE,
}
