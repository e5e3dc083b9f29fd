/*
 * Fills an RTB bid request held in a RequestHolder from device, app, consent and payload data,
 * then passes the same holder to further fillers. The caller must set every lateinit property
 * before calling fillRequest. That method reads device traits from the Context and Build, consent
 * from config.consentService, and the impression shape from adFormat, payload and screenSize. It
 * blocks on the geo and installed-apps providers and writes device, app, extension, impressions,
 * regulations, user and sometimes source onto the request. Then it runs each listener in list
 * order on that holder, so listeners see these fields and may overwrite them.
 */
package app.rtb3

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.webkit.WebSettings
import app.ads.AdType
import android.preference.PreferenceManager
import app.legislation.AgeGateStatus
import com.a11.compliance.core.data.internal.persistence.model.Regulations as Jurisdiction
import app.info.EnvironmentInfo as AppInfo
import renderer.Dimensions
import app.rtb.model.HeaderBiddingExtension
import app.rtb.model.RtbApp
import app.rtb.model.RtbDevice
import app.rtb.model.RtbUser
import app.rtb.request.RequestHolder
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Banner
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BannerFormat
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Video
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.runBlocking

class RtbRequestBuilder constructor() : RtbRequestFiller {
    
    /**
     * Each lateinit property below must be assigned before fillRequest runs; reading one that was
     * never set throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    var placementId: String? = null
    lateinit var adFormat: AdType
    lateinit var consentInfo: AppInfo
    lateinit var config: RtbRequestConfig
    lateinit var payload: RtbAdapterPayload
    lateinit var screenSize: Dimensions
    var test: Boolean = false
    /**
     * Extra fillers run after this builder has written its fields, each on the same holder and
     * gaid.
     */
    lateinit var listeners: ArrayList<RtbRequestFiller>

    /**
     * Mutates the request inside filledRequest and returns that same holder. The request must be
     * an RtbRequest, or the cast throws ClassCastException. Both runBlocking calls hold the
     * calling thread until their providers return.
     */
    override fun fillRequest(filledRequest: RequestHolder, gaid: Long?): RequestHolder {
        if (test) {
            (filledRequest.request as RtbRequest).test = 1
        }
        val request = filledRequest.request as RtbRequest
        request.maxExchangeTimeMillis = config.maxExchangeTimeMillis
        request.id = config.requestId
        val context = this.context
        // The screen size bits are masked out of screenLayout, so both LARGE and XLARGE layouts
        // give devicetype 5 and smaller layouts give 4.
        val largeScreen = (context.resources.configuration.screenLayout and
                    Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        val devicetype = if (largeScreen) 5 else 4
        val networkId = config.networkId

        val consentService = config.consentService
        // The consent status is looked up even when targeting is disabled
        val dntStatus = consentService.getAdFormatAllowedStatus(networkId)
        // dnt and lmt are built the same way: each is 0 only when targeting is enabled and the ad
        // format is allowed, and 1 otherwise.
        val dnt = if (config.targetingEnabled && dntStatus.allowed) 0 else 1
        val lmtStatus = consentService.getAdFormatAllowedStatus(networkId)
        val lmt = if (config.targetingEnabled && lmtStatus.allowed) 0 else 1
        // The screen size in pixels (CommonUtils.getScreenSizePx, inlined: CommonUtils is a merged class).
        val screenInfo: Dimensions = context.resources.displayMetrics.let { Dimensions(it.widthPixels, it.heightPixels) }
        val size: Dimensions = screenInfo
        val ppi= context.resources.displayMetrics.xdpi.toInt()
        val hwv = Build.HARDWARE
        // The advertising id is sent only when a network id exists and the consent service allows
        // it. In that case it can still be null if no advertising info is present; otherwise it is
        // an empty string.
        val ifa = if (networkId != null && consentService.isAdvertisingIdAllowed()) {
            config.deviceInfo.advertisingInfo?.id
        } else {
            ""
        }

        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val osv = Build.VERSION.RELEASE
        val ua = WebSettings.getDefaultUserAgent(context)
        val connectionManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectionManager.activeNetwork
        // Cellular is checked before Wi-Fi, so a network that reports both transports gives 3. No
        // active network, missing capabilities or any other transport gives 0.
        val connectionType = network?.let { networkObject ->
            val networkCapabilities = connectionManager.getNetworkCapabilities(networkObject)
            when {
                networkCapabilities == null -> 0
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 3
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
                else -> 0
            }
        } ?: 0
        val country = runBlocking {
            config.geoProvider.getCountryCode()
        }
        val pxratio = context.resources.displayMetrics.density
        request.device = RtbDevice().apply {
            put("os", "Android")
            put("ifa", ifa)
            put("hwv", hwv)
            // Height and width come from the same display-metrics pixels, not from the screenSize
            // property that sizes the impression.
            put("h", screenInfo.height)
            put("w", size.width)
            put("ppi", ppi)
            put("js", config.jsSupport)
            put("connectiontype", connectionType)
            put("language", config.language)
            put("dnt", dnt)
            put("lmt", lmt)
            put("ua", ua)
            put("devicetype", devicetype)
            put("geo", RtbDevice.Geo().apply {
                put("country", country)
            })
            put("osv", osv)
            put("model", model)
            put("make", manufacturer)
            put("pxratio", pxratio)
        }

        val packageName = context.packageName
        // Package name with its segments in reverse order
        val domain = context.packageName.split(".").reversed().joinToString(".")
        val label = context.applicationInfo.labelRes
        // A labelRes of 0 means there is no string resource, so the non-localized label is used
        // instead.
        val name = if (label == 0) context.applicationInfo.nonLocalizedLabel.toString() else context.getString(label)
        val version = RtbRequestConfig.getAppVersion(context)
        request.app = RtbApp().apply {
            put("id", packageName)
            put("bundle", packageName)
            put("domain", domain)
            put("name", name)
            put("publisher", RtbApp.Publisher().apply {
                put("name", "ExamplePublisher")
                put("domain", "publisher.example")
            })
            put("ver", version)
        }

        val installedApps = runBlocking {
            config.installedAppsProvider.getInstalledApps()
        }
        val uid = config.deviceInfo.uid
        val extensionPackageName = context.packageName

        // Jurisdiction required filling
        val gdpr = config.getBidderConsents(Jurisdiction.GDPR, payload.bidders)
        val lgpd = config.getBidderConsents(Jurisdiction.LGPD, payload.bidders)
        val o7hb = HeaderBiddingExtension(
            installedApps,
            uid,
            extensionPackageName,
            config.adUnitId,
            config.extensionTag,
            gdpr,
            lgpd,
            gaid,
            config.additionalParams,
            config.additionalData
        )
        // Replaces any earlier extension map with one holding only the "o7hb" entry.
        request.extension = hashMapOf<String, Any?>("o7hb" to o7hb)

        // instl depends on enum position: only the AdType constants at ordinals 1 and 2 give 1, so
        // reordering AdType changes this value.
        val instl = if (adFormat.ordinal == 1 || adFormat.ordinal == 2) 1 else 0
        // With package "com.example.app", adFormat REWARDED and adUnitId 42, this gives
        // "com.example.app_rewarded_42".
        val tagId = context.packageName + "_" + adFormat.name.lowercase() + "_" + config.adUnitId
        // Both lists start as 3, 5, 6 and gain 7 only when isOmEnabled is true. A null or false
        // value leaves 7 out.
        val bannerApis = listOfNotNull(3, 5, 6, if (payload.isOmEnabled == true) 7 else null).toIntArray()
        val videoApis = listOfNotNull(3, 5, 6, if (payload.isOmEnabled == true) 7 else null).toIntArray()
        val notRewarded = adFormat != AdType.REWARDED

        // Without payload types, rewarded formats request only VIDEO and every other format
        // requests only BANNER.
        val impressionTypes = payload.requestImpressionTypes ?: if (adFormat == AdType.REWARDED) listOf(RtbRequestImpressionTypes.VIDEO) else listOf(
            RtbRequestImpressionTypes.BANNER)
        // This is true when the list holds VIDEO, and it decides whether a Video object is built.
        val bannerRequestType = impressionTypes.any { impressionType -> impressionType == RtbRequestImpressionTypes.VIDEO }
        // The banner is sized from the screenSize property. Its last argument is true for
        // non-interstitial formats.
        val banner = if (impressionTypes.contains(RtbRequestImpressionTypes.BANNER)) Banner(listOf(BannerFormat(screenSize.width, screenSize.height)), screenSize.width, screenSize.height, bannerApis, config.bannerPosition, instl != 1) else null
        // The last argument is 1 for non-rewarded formats and null for rewarded ones. If the type
        // list holds neither BANNER nor VIDEO, both banner and video stay null.
        val video = if (bannerRequestType) Video(config.videoMimeTypes, config.videoProtocols, screenSize.width, screenSize.height, videoApis, config.videoPlacement, if (notRewarded) 1 else null) else null

        request.impressions = listOf(
            Impression(
                config.impressionId,
                banner,
                video,
                tagId,
                instl,
                config.bidFloor,
                config.impressionExtension
            )
        )

        val jurisdiction = consentService.getJurisdiction()
        val ageGate = consentService.getAgeGateStatus()
        // This reads the US privacy string from the app's default shared preferences. It is null
        // when the string was never stored.
        val usPrivacy = PreferenceManager.getDefaultSharedPreferences(context).getString("IABUSPrivacy_String", null)

        val regs = HashMap<String, Any?>()
        val regsExt = HashMap<String, Any?>()
        // Only GDPR and LGPD set a flag under ext. Any other jurisdiction adds nothing.
        when (jurisdiction) {
            Jurisdiction.GDPR -> regsExt["GDPR".lowercase()] = 1
            Jurisdiction.LGPD -> regsExt["LGPD".lowercase()] = 1
            else -> {}
        }
        // "coppa" is 0 only when the age gate is PASSED. Every other status gives 1.
        regs["COPPA".lowercase()] = if (ageGate == AgeGateStatus.PASSED) 0 else 1
        if (usPrivacy != null) {
            regsExt["us_privacy"] = usPrivacy
        }
        // The "ext" entry is added only when it holds at least one value.
        if (regsExt.isNotEmpty()) {
            regs["ext"] = regsExt
        }

        request.regulations = regs

        // yob is sent only when data sharing is true, targeting is enabled and the format is
        // allowed. Even then, a year of 0 or less becomes null. Gender follows the same gate and
        // is upper-cased.
        val yob = if (payload.isDataSharingAllowed == true) consentService.getAdFormatAllowedStatus(networkId).let { adFormatConsentInfo -> if (config.targetingEnabled && adFormatConsentInfo.allowed) consentService.getUserInfo(networkId).yearOfBirth.takeIf { yob -> yob > 0 } else null } else null
        val gender = if (payload.isDataSharingAllowed == true) consentService.getAdFormatAllowedStatus(networkId).let { adFormatConsentInfo -> if (config.targetingEnabled && adFormatConsentInfo.allowed) consentService.getUserInfo(networkId).gender.uppercase() else null } else null
        val tcString = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", null)
        val userExt = HashMap<String, Any?>()
        if (tcString != null) {
            userExt["consent"] = tcString
        }
        // ext is always put, even when empty because no TCF string was stored.
        val user = RtbUser().apply {
            put("yob", yob)
            put("gender", gender)
            put("ext", userExt)
        }

        request.user = user

        val omEnabled = payload.isOmEnabled == true
        val omidVersion = RtbRequestConfig.getAppVersion(context)
        // Open Measurement info goes into source only when OM is enabled. Its version is the same
        // app version used for "ver".
        if (omEnabled) {
            request.source = hashMapOf<String, Any?>(
                "ext" to hashMapOf<String, Any?>(
                    "omidpn" to "ExamplePublisher",
                    "omidpv" to omidVersion
                )
            )
        }

        // Listeners run last, so any field they set overrides the values written above.
        listeners.forEach { listener -> listener.fillRequest(filledRequest = filledRequest, gaid = gaid) }

        return filledRequest
    }

}
