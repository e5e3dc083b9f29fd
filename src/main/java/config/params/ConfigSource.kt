package config.params

/**
 * Kind of a tracker event that the external trackers receive through ConfigParams.
 */
enum class ConfigSource {
    AD_REVENUE,
    REWARDED_VIDEO_IMPRESSION,
    PURCHASE_SUCCESS,
    PURCHASE_VERIFIED,
    CN_ACCOUNT_PURCHASE,
    GAME,
}
