/*
 * Moves the IAB consent data groups between public and private shared preferences. update starts a
 * coroutine on the Default dispatcher and reads the limit-ad-tracking flag on the advertising-id
 * manager's own dispatcher. It then switches to Main and builds an evaluator. Only when the age
 * limit passes, the mode is UNPROTECTED and ad tracking is not limited does the evaluator's type
 * decide the TCF group's visibility; otherwise the TCF group goes private. The US privacy string
 * group is moved to PRIVATE in every path.
 */
package app.compliance.state

import app.advertisingid.AdvertisingIdInfoManager
import app.compliance3.AppLogger
import checker.PrivateDataChecker
import checker.PublicDataChecker
import com.a11.compliance.api.ComplianceChecker
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.sharedpreferences.GroupVisibility
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.EvaluatorProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import persistence.PersistenceDataController

internal class IabDataVisibilityUpdater(
    private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val checkerFactory: EvaluatorProvider,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataController
): CoroutineScope {

    /**
     * The getter is evaluated on each access and combines the Default dispatcher with the single
     * job, so every coroutine that update launches is a child of that job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    private val job: CompletableJob = Job()

    /**
     * Returns the limit-ad-tracking flag. A null info object or a null flag both count as not
     * opted out, so the result is false.
     */
    private suspend fun isSystemOptOut() : Boolean {
        val advertisingIdInfo = withContext(advertisingIdInfoManager.defaultDispatcher) {
            advertisingIdInfoManager.requireAdvertisingIdInfo()
        }
        return advertisingIdInfo?.isLimitAdTrackingEnabled?: false
    }

    private fun isAgeLimitPassed(checker: ComplianceChecker) : Boolean {
        return checker.getAgeLimitResult().passed
    }

    /**
     * True only when the stored compliance mode equals UNPROTECTED.
     */
    private fun isUnprotectedMode(): Boolean {
        return sharedPreferencesDataProvider.getComplianceMode() == ComplianceMode.UNPROTECTED
    }

    private fun migrateAll(visibility: GroupVisibility){
        migrateGdprTcf(visibility)
        migrateCcpaPrivacyString()
    }

    /**
     * A public checker sends the TCF group to PUBLIC; a private checker or any other type sends it
     * to PRIVATE. For example, a PrivateDataChecker moves TCF to private. Every branch then also
     * moves the US privacy string to private.
     */
    private fun migrateBasedOnChecker(checker: ComplianceChecker){
        val message = "IabDataVisibilityUpdater migrateBasedOnChecker - checker = " + checker::class.simpleName
        if (AppLogger.enabled) {
            AppLogger.fileLogger.log(message)
        }

        when(checker){
            is PublicDataChecker -> {
                migrateGdprTcf(GroupVisibility.PUBLIC)
                migrateCcpaPrivacyString()
            }
            is PrivateDataChecker -> {
                migrateGdprTcf(GroupVisibility.PRIVATE)
                migrateCcpaPrivacyString()
            }
            else -> {
                migrateGdprTcf(GroupVisibility.PRIVATE)
                migrateCcpaPrivacyString()
            }
        }
    }

    /**
     * Visibility is fixed at PRIVATE here whatever the checker is. The steps are: fetch the public
     * prefs, waitInitStep, fetch the private prefs, waitInitStep, then migrate the group across
     * the public, private and specific prefs.
     */
    fun migrateCcpaPrivacyString() {
        if (AppLogger.enabled) {
            AppLogger.fileLogger.log("IabDataVisibilityUpdater migrateCcpaPrivacyString - visibility = PRIVATE")
        }

        val publicSharedPrefs = sharedPreferencesDataProvider.getPublicPrefsAfterInit()
        sharedPreferencesDataProvider.waitInitStep()
        val privateSharedPrefs = sharedPreferencesDataProvider.privateSharedPreferences
        sharedPreferencesDataProvider.waitInitStep()
        sharedPreferencesDataProvider.migrateSharedPreferences(
            publicSharedPrefs,
            privateSharedPrefs,
            sharedPreferencesDataProvider.specificSharedPrefs,
            SharedPreferenceGroup.IAB_US_PRIVACY_STRING,
            GroupVisibility.PRIVATE
        )
    }

    /**
     * Follows the same fetch, wait, fetch, wait, migrate sequence as migrateCcpaPrivacyString, but
     * for the IAB_TCF group and with the visibility the caller passes in.
     */
    fun migrateGdprTcf(visibility: GroupVisibility) {
        val message = "IabDataVisibilityUpdater migrateGdprTcf - visibility = " + visibility.name
        if (AppLogger.enabled) {
            AppLogger.fileLogger.log(message)
        }

        val publicSharedPrefs = sharedPreferencesDataProvider.getPublicPrefsAfterInit()
        sharedPreferencesDataProvider.waitInitStep()
        val privateSharedPrefs = sharedPreferencesDataProvider.privateSharedPreferences
        sharedPreferencesDataProvider.waitInitStep()
        sharedPreferencesDataProvider.migrateSharedPreferences(
            publicSharedPrefs,
            privateSharedPrefs,
            sharedPreferencesDataProvider.specificSharedPrefs,
            SharedPreferenceGroup.IAB_TCF,
            visibility
        )
    }

    /**
     * Returns at once; the checks and migrations run later in the launched coroutine.
     */
    fun update(){
        if (AppLogger.enabled) {
            AppLogger.fileLogger.log("IabDataVisibilityUpdater - update")
        }

        launch {
            // Holds the negated result, so it is true when ad tracking is not limited, including
            // when no advertising-id info is available.
            val isSystemOptOut = !isSystemOptOut()
            persistenceDataController.getComplianceModuleConfig()
            // Evaluator creation and all migrations run on the main thread.
            withContext(Dispatchers.Main){
                val checker = checkerFactory.createEvaluator()

                // Example: if the age limit passed, the mode is UNPROTECTED, tracking is not
                // limited and the checker is a PublicDataChecker, TCF becomes public. If any of
                // the three checks is false, such as limited tracking, everything goes private.
                if(isAgeLimitPassed(checker) && isUnprotectedMode() && isSystemOptOut){
                    migrateBasedOnChecker(checker)
                } else {
                    migrateAll(GroupVisibility.PRIVATE)
                }
            }
        }
    }
}
