/*
 * Builds the ad-loading handler for one ad format by picking, from a fixed table, which AdQueue
 * objects go to which handler class. createAdapter switches first on the AdUnits format to select
 * that format's primary, secondary and tertiary queues, then on the ordinal of the
 * AdProvider.AdProviderType to select the handler class and which of those queues it receives. The
 * queues sit in public fields that AdAdapterFactoryProvider assigns right after construction;
 * until then every field is null and any handler built would be given null queues. Each handler
 * built for a format gets the factory's own queue objects, and some formats share queues with
 * other formats.
 */
package adapters;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import ads.tailmediation.AbstractAdProvider;
import ads.tailmediation.AdProvider;
import ads.tailmediation.DualConfigAdHandler;
import ads.tailmediation.HbSelector;
import ads.tailmediation.PreHbSelector;
import ads.tailmediation.SingleConfigAdHandler;
import ads.tailmediation.TailMediationAdUnit;
import app.ads.queue.AdQueue;
import core.AsyncRunner;

public final class AdAdapterFactory2 {
    /**
     * Primary queues, one per format. The two news formats have separate primaries, but only the
     * single-config handler ever reads talbeVioConfig.
     */
    public AdQueue defaultBannerConfig;
    public AdQueue adjustableBannerConfig;
    public AdQueue interstitialConfig;
    /**
     * Primary for DEFAULT_AUTO_NEWS in every handler, and for DEFAULT_MANUAL_NEWS in every handler
     * except SingleConfigAdHandler.
     */
    public AdQueue zenmeViaConfig;
    public AdQueue talbeVioConfig;
    /**
     * Primary for DEFAULT_DREAM_BUBBLE; that format has no secondary or tertiary field of its own
     * and takes the banner ones.
     */
    public AdQueue ixbeVanConfig;
    public AdQueue rewardedConfig;
    public AdQueue nativeConfig;
    public AdQueue ttftvMrecConfig;
    public AdQueue defaultSplashConfig;
    public AdQueue hotSplashConfig;
    public AdQueue gameWallGridConfig;
    /**
     * Secondary queues go to DualConfigAdHandler, HbSelector and TailMediationAdUnit;
     * bannerSecondaryConfig serves both DEFAULT_BANNER and DEFAULT_DREAM_BUBBLE.
     */
    public AdQueue bannerSecondaryConfig;
    public AdQueue adjustableBannerSecondaryConfig;
    public AdQueue interstitialSecondaryConfig;
    /**
     * Shared by both news formats, whichever of the two is requested.
     */
    public AdQueue newsSecondaryConfig;
    public AdQueue rewardedSecondaryConfig;
    public AdQueue nativeSecondaryConfig;
    public AdQueue ttftvMrecSecondaryConfig;
    public AdQueue splashSecondaryConfig;
    public AdQueue hotSplashSecondaryConfig;
    public AdQueue gameWallGridSecondaryConfig;
    /**
     * Tertiary queues exist only for banner, interstitial and rewarded, and the dream bubble
     * format uses the banner one; ordinal 4 (PreHbSelector) is mapped only for those four formats,
     * and every other format passes null as DualConfigAdHandler's tertiary.
     */
    public AdQueue bannerTertiaryConfig;
    public AdQueue interstitialTertiaryConfig;
    public AdQueue rewardedTertiaryConfig;

    /**
     * Leaves every queue field null; the fields must be assigned before createAdapter is used.
     */
    public AdAdapterFactory2() {}

    /**
     * The int argument is ignored; AdAdapterFactoryProvider builds through this constructor and
     * then assigns every queue field itself.
     */
    public AdAdapterFactory2(int unused) {}

    /**
     * Returns a new handler for the format and provider type, or null when the pair has no
     * mapping: an unlisted format, ordinal 4 for a format without a tertiary queue, or any ordinal
     * above 4. Each call builds a fresh handler but gives it the same queue objects as earlier
     * calls for that format. adAdapter and asyncRunner go unchanged to whichever constructor is
     * picked. A null format or adapterType throws NullPointerException at the switch or the
     * ordinal() call.
     */
    public AbstractAdProvider createAdapter(AdProvider.AdProviderType adapterType, AdUnits format, AdAdapter adAdapter, AsyncRunner asyncRunner) {
        AbstractAdProvider adProvider;
        switch (format) {
            case DEFAULT_BANNER:
                // Dispatch uses the constant's declaration position in AdProvider.AdProviderType,
                // not its name, so reordering or inserting constants there silently changes which
                // handler each type gets. Here 0 takes the primary alone, 1 primary, secondary and
                // tertiary, 2 and 3 primary and secondary, and 4 primary and tertiary.
                switch (adapterType.ordinal()) {
                    case 0:
                        adProvider = new SingleConfigAdHandler(adAdapter, format, this.defaultBannerConfig, asyncRunner);
                        break;
                    case 1:
                        adProvider = new DualConfigAdHandler(adAdapter, format, this.defaultBannerConfig, this.bannerSecondaryConfig, this.bannerTertiaryConfig, asyncRunner);
                        break;
                    case 2:
                        adProvider = new HbSelector(adAdapter, format, this.defaultBannerConfig, this.bannerSecondaryConfig, asyncRunner);
                        break;
                    case 3:
                        adProvider = new TailMediationAdUnit(adAdapter, format, this.defaultBannerConfig, this.bannerSecondaryConfig, asyncRunner);
                        break;
                    case 4:
                        // PreHbSelector skips the secondary queue and pairs the primary with the
                        // tertiary.
                        adProvider = new PreHbSelector(adAdapter, format, this.defaultBannerConfig, this.bannerTertiaryConfig, asyncRunner);
                        break;
                    default:
                        // An unmapped ordinal yields null, not an exception, so the caller sees no
                        // error at this point.
                        adProvider = null;
                        break;
                }
                break;
            case ADJUSTABLE_BANNER:
                switch (adapterType.ordinal()) {
                    case 0:
                        adProvider = new SingleConfigAdHandler(adAdapter, format, this.adjustableBannerConfig, asyncRunner);
                        break;
                    case 1:
                        // Adjustable banners have no tertiary queue, so DualConfigAdHandler gets
                        // null in that slot; ordinal 4 has no case here and falls to the default,
                        // returning null.
                        adProvider = new DualConfigAdHandler(adAdapter, format, this.adjustableBannerConfig, this.adjustableBannerSecondaryConfig, null, asyncRunner);
                        break;
                    case 2:
                        adProvider = new HbSelector(adAdapter, format, this.adjustableBannerConfig, this.adjustableBannerSecondaryConfig, asyncRunner);
                        break;
                    case 3:
                        adProvider = new TailMediationAdUnit(adAdapter, format, this.adjustableBannerConfig, this.adjustableBannerSecondaryConfig, asyncRunner);
                        break;
                    default:
                        adProvider = null;
                        break;
                }
                break;
            case DEFAULT_AUTO_NEWS:
            case DEFAULT_MANUAL_NEWS:
                switch (adapterType.ordinal()) {
                    case 0:
                        // Only the single-config handler distinguishes auto from manual news.
                        AdQueue newsConfig = format == AdUnits.DEFAULT_AUTO_NEWS ? this.zenmeViaConfig : this.talbeVioConfig;
                        adProvider = new SingleConfigAdHandler(adAdapter, format, newsConfig, asyncRunner);
                        break;
                    case 1:
                        // Example: ordinal 1 with DEFAULT_MANUAL_NEWS builds DualConfigAdHandler
                        // with zenmeViaConfig, newsSecondaryConfig and null, exactly the queues
                        // auto news gets, so the two news formats share queues for ordinals 1 to
                        // 3.
                        adProvider = new DualConfigAdHandler(adAdapter, format, this.zenmeViaConfig, this.newsSecondaryConfig, null, asyncRunner);
                        break;
                    case 2:
                        adProvider = new HbSelector(adAdapter, format, this.zenmeViaConfig, this.newsSecondaryConfig, asyncRunner);
                        break;
                    case 3:
                        adProvider = new TailMediationAdUnit(adAdapter, format, this.zenmeViaConfig, this.newsSecondaryConfig, asyncRunner);
                        break;
                    default:
                        adProvider = null;
                        break;
                }
                break;
            case DEFAULT_DREAM_BUBBLE:
                switch (adapterType.ordinal()) {
                    case 0:
                        adProvider = new SingleConfigAdHandler(adAdapter, format, this.ixbeVanConfig, asyncRunner);
                        break;
                    case 1:
                        // Dream bubble uses the banner secondary and tertiary queues, so for
                        // ordinals 1 to 4 its handlers share those queue objects with
                        // DEFAULT_BANNER handlers.
                        adProvider = new DualConfigAdHandler(adAdapter, format, this.ixbeVanConfig, this.bannerSecondaryConfig, this.bannerTertiaryConfig, asyncRunner);
                        break;
                    case 2:
                        adProvider = new HbSelector(adAdapter, format, this.ixbeVanConfig, this.bannerSecondaryConfig, asyncRunner);
                        break;
                    case 3:
                        adProvider = new TailMediationAdUnit(adAdapter, format, this.ixbeVanConfig, this.bannerSecondaryConfig, asyncRunner);
                        break;
                    case 4:
                        adProvider = new PreHbSelector(adAdapter, format, this.ixbeVanConfig, this.bannerTertiaryConfig, asyncRunner);
                        break;
                    default:
                        adProvider = null;
                        break;
                }
                break;
            case DEFAULT_INTERSTITIAL:
                switch (adapterType.ordinal()) {
                    case 0:
                        adProvider = new SingleConfigAdHandler(adAdapter, format, this.interstitialConfig, asyncRunner);
                        break;
                    case 1:
                        // Interstitial has its own tertiary queue, so unlike native or splash it
                        // gets a non-null third queue here and also supports ordinal 4.
                        adProvider = new DualConfigAdHandler(adAdapter, format, this.interstitialConfig, this.interstitialSecondaryConfig, this.interstitialTertiaryConfig, asyncRunner);
                        break;
                    case 2:
                        adProvider = new HbSelector(adAdapter, format, this.interstitialConfig, this.interstitialSecondaryConfig, asyncRunner);
                        break;
                    case 3:
                        adProvider = new TailMediationAdUnit(adAdapter, format, this.interstitialConfig, this.interstitialSecondaryConfig, asyncRunner);
                        break;
                    case 4:
                        adProvider = new PreHbSelector(adAdapter, format, this.interstitialConfig, this.interstitialTertiaryConfig, asyncRunner);
                        break;
                    default:
                        adProvider = null;
                        break;
                }
                break;
            case DEFAULT_REWARDED:
                switch (adapterType.ordinal()) {
                    case 0:
                        adProvider = new SingleConfigAdHandler(adAdapter, format, this.rewardedConfig, asyncRunner);
                        break;
                    case 1:
                        adProvider = new DualConfigAdHandler(adAdapter, format, this.rewardedConfig, this.rewardedSecondaryConfig, this.rewardedTertiaryConfig, asyncRunner);
                        break;
                    case 2:
                        adProvider = new HbSelector(adAdapter, format, this.rewardedConfig, this.rewardedSecondaryConfig, asyncRunner);
                        break;
                    case 3:
                        adProvider = new TailMediationAdUnit(adAdapter, format, this.rewardedConfig, this.rewardedSecondaryConfig, asyncRunner);
                        break;
                    case 4:
                        adProvider = new PreHbSelector(adAdapter, format, this.rewardedConfig, this.rewardedTertiaryConfig, asyncRunner);
                        break;
                    default:
                        adProvider = null;
                        break;
                }
                break;
            case DEFAULT_NATIVE:
                switch (adapterType.ordinal()) {
                    case 0:
                        adProvider = new SingleConfigAdHandler(adAdapter, format, this.nativeConfig, asyncRunner);
                        break;
                    case 1:
                        // Native has no tertiary queue; null fills the slot and ordinal 4 falls to
                        // the default.
                        adProvider = new DualConfigAdHandler(adAdapter, format, this.nativeConfig, this.nativeSecondaryConfig, null, asyncRunner);
                        break;
                    case 2:
                        adProvider = new HbSelector(adAdapter, format, this.nativeConfig, this.nativeSecondaryConfig, asyncRunner);
                        break;
                    case 3:
                        adProvider = new TailMediationAdUnit(adAdapter, format, this.nativeConfig, this.nativeSecondaryConfig, asyncRunner);
                        break;
                    default:
                        adProvider = null;
                        break;
                }
                break;
            case DEFAULT_SPLASH:
                switch (adapterType.ordinal()) {
                    case 0:
                        adProvider = new SingleConfigAdHandler(adAdapter, format, this.defaultSplashConfig, asyncRunner);
                        break;
                    case 1:
                        // Default splash and hot splash each keep separate primary and secondary
                        // queues, so handlers for the two splash formats share no queue objects.
                        adProvider = new DualConfigAdHandler(adAdapter, format, this.defaultSplashConfig, this.splashSecondaryConfig, null, asyncRunner);
                        break;
                    case 2:
                        adProvider = new HbSelector(adAdapter, format, this.defaultSplashConfig, this.splashSecondaryConfig, asyncRunner);
                        break;
                    case 3:
                        adProvider = new TailMediationAdUnit(adAdapter, format, this.defaultSplashConfig, this.splashSecondaryConfig, asyncRunner);
                        break;
                    default:
                        adProvider = null;
                        break;
                }
                break;
            case HOT_SPLASH:
                switch (adapterType.ordinal()) {
                    case 0:
                        adProvider = new SingleConfigAdHandler(adAdapter, format, this.hotSplashConfig, asyncRunner);
                        break;
                    case 1:
                        adProvider = new DualConfigAdHandler(adAdapter, format, this.hotSplashConfig, this.hotSplashSecondaryConfig, null, asyncRunner);
                        break;
                    case 2:
                        adProvider = new HbSelector(adAdapter, format, this.hotSplashConfig, this.hotSplashSecondaryConfig, asyncRunner);
                        break;
                    case 3:
                        adProvider = new TailMediationAdUnit(adAdapter, format, this.hotSplashConfig, this.hotSplashSecondaryConfig, asyncRunner);
                        break;
                    default:
                        adProvider = null;
                        break;
                }
                break;
            case DEFAULT_GAME_WALL_GRID:
                switch (adapterType.ordinal()) {
                    case 0:
                        adProvider = new SingleConfigAdHandler(adAdapter, format, this.gameWallGridConfig, asyncRunner);
                        break;
                    case 1:
                        adProvider = new DualConfigAdHandler(adAdapter, format, this.gameWallGridConfig, this.gameWallGridSecondaryConfig, null, asyncRunner);
                        break;
                    case 2:
                        adProvider = new HbSelector(adAdapter, format, this.gameWallGridConfig, this.gameWallGridSecondaryConfig, asyncRunner);
                        break;
                    case 3:
                        adProvider = new TailMediationAdUnit(adAdapter, format, this.gameWallGridConfig, this.gameWallGridSecondaryConfig, asyncRunner);
                        break;
                    default:
                        adProvider = null;
                        break;
                }
                break;
            case TTFTV_MREC:
                switch (adapterType.ordinal()) {
                    case 0:
                        adProvider = new SingleConfigAdHandler(adAdapter, format, this.ttftvMrecConfig, asyncRunner);
                        break;
                    case 1:
                        adProvider = new DualConfigAdHandler(adAdapter, format, this.ttftvMrecConfig, this.ttftvMrecSecondaryConfig, null, asyncRunner);
                        break;
                    case 2:
                        adProvider = new HbSelector(adAdapter, format, this.ttftvMrecConfig, this.ttftvMrecSecondaryConfig, asyncRunner);
                        break;
                    case 3:
                        adProvider = new TailMediationAdUnit(adAdapter, format, this.ttftvMrecConfig, this.ttftvMrecSecondaryConfig, asyncRunner);
                        break;
                    default:
                        adProvider = null;
                        break;
                }
                break;
            // Any AdUnits constant without a case above returns null, so adding a format to that
            // enum needs a new case here before it can get a handler.
            default:
                adProvider = null;
                break;
        }
        // May be null, for either an unlisted format or an unmapped ordinal; callers must check
        // before using it.
        return adProvider;
    }
}
