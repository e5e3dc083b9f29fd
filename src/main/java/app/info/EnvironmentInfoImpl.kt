/*
 * Supplies app and environment data from the Context, string resources, shared preferences and
 * injected helpers. Package and build values are computed once by lazy delegates, while
 * locale-derived values sit in resettable SynchronizedLazy holders that onResume clears after a
 * pause, so the next read recomputes from the default locale. Construction starts an advertising
 * ID refresh and registers the object as a lifecycle observer, which drives the paused flag.
 * Preferences hold a persistent app token and a first-launch flag that isFirstLaunch reads once
 * and caches.
 */
package app.info

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.advertisingid.AdvertisingIdInfo
import app.factory.LifecycleProvider
import app.injection.UidRetriever
import app.util4.SynchronizedLazy
import app.util4.getPackageInfoCompat
import app.util4.getSigningCertificateHashes
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.mytalkingtomfriends2.aligames.R
import deferred.LazyValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.UUID

/**
 * Provides device and application information.
 */
class EnvironmentInfoImpl(
    applicationState: LifecycleProvider,
    @JvmField internal val context: Context,
    private val uidRetriever: UidRetriever,
    private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val prefs: dagger.Lazy<SharedPreferences>,
    override val deviceInfo: DeviceInfo,
    private val storageDispatcher: CoroutineDispatcher
) : ExtendedEnvironmentInfo, DefaultLifecycleObserver {

    /**
     * Set by onPause; onResume refreshes only when this is true, so a resume with no pause before
     * it, such as the first, does nothing.
     */
    private var paused = false
    private var cachedFirstLaunch: Boolean? = null
    /**
     * The time this object was built, which getInstallTime returns; it is not the package's
     * install record.
     */
    private val installTime = System.currentTimeMillis()

    private val platformLazy = SynchronizedLazy { "android" }

    override val platform: String
        get() = platformLazy.getValue()

    override val appId: String by lazy {
        context.packageName
    }

    override val appNameFromTitle: String by lazy {
        context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    override val packageName: String? by lazy {
        context.packageName
    }

    /**
     * Reuses the stored token or saves a new random UUID under the same key, so the value persists
     * across launches; PreferencesMigration2 may have copied an older token into this key.
     */
    override val appToken: String by lazy {
        val preferences = prefs.get()
        preferences.getString("EnvironmentInfo.appToken", null) ?: UUID.randomUUID().toString().also {
            preferences.edit {
                putString("EnvironmentInfo.appToken", it)
            }
        }
    }

    @Suppress("DEPRECATION")
    override val versionCode: Long by lazy {
        // Stays 1 when the package lookup throws; from P, longVersionCode also carries the major
        // version bits.
        var versionCode = 1L
        try {
            val packageManager = context.packageManager
            val packageName = context.packageName
            val info = packageManager.getPackageInfoCompat(packageName)
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode
            } else {
                info.versionCode.toLong()
            }
        } catch (e: Exception) {
        }
        versionCode
    }

    override val versionName: String by lazy {
        try {
            context.packageManager.getPackageInfoCompat(context.packageName).versionName.orEmpty()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Reads the same resource as appStoreGroup, but only once.
     */
    override val buildName: String? by lazy {
        context.getString(R.string.felis_app_store_group)
    }

    override val buildType: AppBuildType by lazy {
        val stores: List<String> = listOf("amazon", "huawei")

        val appBuildName = this.buildName

        // Only amazon and huawei give SALES; any other name, or null, gives GPLAY.
        if (appBuildName in stores) {
            return@lazy AppBuildType.SALES
        }

        AppBuildType.GPLAY
    }

    override val buildVariant: String by lazy {
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) "debug" else "release"
    }

    override val userAgentName: String by lazy {
        System.getProperty("http.agent").orEmpty()
    }

    /**
     * This and the next two holders derive from localeLazy and are reset with it in onResume,
     * keeping language, tag and country from one locale.
     */
    private val appLanguageLazy = SynchronizedLazy { localeLazy.getValue().language }

    override val appLanguage: String
        get() = appLanguageLazy.getValue()

    /**
     * toLanguageTag gives en-US where localeName's toString gives en_US.
     */
    private val localeCodeLazy = SynchronizedLazy { localeLazy.getValue().toLanguageTag() }

    // devices default locale
    override val localeCode: String
        get() = localeCodeLazy.getValue()

    private val countryCodeLazy = SynchronizedLazy {
        // A locale with no country, such as plain en, yields ZZ; en-US yields US.
        localeLazy.getValue().country.takeIf { it.isNotEmpty() } ?: "ZZ"
    }

    override val countryCode: String
        get() = countryCodeLazy.getValue()

    /**
     * Declared after its users, which works because their lambdas run only on first read, after
     * construction.
     */
    private val localeLazy = SynchronizedLazy { Locale.getDefault() }

    /** The forms app.info's suppliers read: the locale and the preferences as lazy values, the ABI, the locale's name. */
    @JvmField
    val locale: LazyValue<Locale> = LazyValue { localeLazy.getValue() }

    @JvmField
    val sharedPreferences: LazyValue<SharedPreferences> = LazyValue { prefs.get() }

    val abi: String
        get() = deviceInfo.primaryAbi

    val localeName: String
        get() = localeLazy.getValue().toString()

    override val internalStoragePath: String by lazy {
        context.filesDir.absolutePath
    }

    init {
        advertisingIdInfoManager.refreshAdvertisingId()
        // addObserver may replay lifecycle events up to the current state at once; paused starts
        // false, so a replayed onResume skips the refresh.
        applicationState.lifecycle.addObserver(this)
    }

    /**
     * Each read goes to uidRetriever; fetchUid uses its awaiting call instead.
     */
    override val uid: String?
        get() = uidRetriever.getUid()

    override val advertisingInfo: AdvertisingIdInfo?
        get() = advertisingIdInfoManager.advertisingIdInfo

    /**
     * These three resources are read on every access, not cached.
     */
    override val appName: String
        get() = context.getString(R.string.felis_app_name_compact)

    override val appStoreGroup: String
        get() = context.getString(R.string.felis_app_store_group)

    override val publisherId: String
        get() = context.getString(R.string.felis_app_publisher_id)

    /**
     * First of the signing certificate hashes; first() throws if the list is empty.
     */
    override val appSignature: String
        get() = getSigningCertificateHashes(context, context.packageName).first()

    override fun getInstallTime(): Long {
        return installTime
    }

    override suspend fun fetchUid(): String {
        return uidRetriever.awaitUid()
    }

    override suspend fun getEncodedAdvertisingId(compliance: Compliance): String? {
        return advertisingIdInfoManager.requireLimitedEncodedAdvertisingId(compliance)
    }

    /**
     * Checks the cache without the lock, then reads on the storage dispatcher under this object's
     * lock, rechecking so concurrent first calls read the preference once; the first call after
     * install returns true and stores false, so later launches read false.
     */
    override suspend fun isFirstLaunch(): Boolean {
        cachedFirstLaunch?.let {
            return it
        }
        return withContext(storageDispatcher) {
            synchronized(this@EnvironmentInfoImpl) {
                cachedFirstLaunch?.let {
                    return@withContext it
                }
                val preferences = prefs.get()
                val isFirstLaunch = preferences.getBoolean(KEY_FIRST_LAUNCH, true)
                if (isFirstLaunch) {
                    // edit with default arguments applies asynchronously; meanwhile
                    // cachedFirstLaunch answers later calls in this process.
                    preferences.edit {
                        putBoolean(KEY_FIRST_LAUNCH, false)
                    }
                }
                cachedFirstLaunch = isFirstLaunch
                isFirstLaunch
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // no op
    }

    override fun onStop(owner: LifecycleOwner) {
        // no op
    }

    override fun onStart(owner: LifecycleOwner) {
        // no op
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // no op
    }

    override fun onPause(owner: LifecycleOwner) {
        paused = true
    }

    override fun onResume(owner: LifecycleOwner) {

        if (!paused) {
            return
        }

        paused = false

        // Refresh advertising info.
        advertisingIdInfoManager.refreshAdvertisingId()

        // After these resets, the next reads of language, tag and country all recompute from the
        // current default locale.
        localeLazy.reset()
        appLanguageLazy.reset()
        localeCodeLazy.reset()
        countryCodeLazy.reset()
    }

    companion object {
        /**
         * Key for the boolean shared preference indicating if this is the very first launch of the
         * app.
         */
        private const val KEY_FIRST_LAUNCH = "EnvironmentInfo.isFirstLaunch"
    }
}
