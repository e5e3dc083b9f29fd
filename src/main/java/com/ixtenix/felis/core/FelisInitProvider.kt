/*
 * Bootstraps the process from a ContentProvider's onCreate. It creates the shared
 * ApplicationComponent in AppServices once, publishes it to ComponentLocator and the
 * error-reporting holders, then starts app-state reporting, remote config, compliance, analytics,
 * session data, the volume trigger, lifecycle callbacks and the config observers. Order matters
 * where later steps depend on earlier ones: the holders are filled before any service starts, and
 * the compliance updater becomes a listener before its start() runs and before it observes config.
 * The provider's data methods answer nothing, so it serves only as a startup hook.
 */
package com.ixtenix.felis.core

import app.session.AppStartObserver
import app.session.FirstRunAnalyticsEventTrigger
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.service.factory.AppStateMetadataTracker
import app.felis.di.ComponentLocator
import app.felis.di.InitProviderLogging
import com.ixtenix.felis.core.session.SessionActivityCallbacks
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.analytics2.AnalyticsTracker
import app.analytics2.ComplianceEvents
import app.analytics2.ComplianceUpdater
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.crashreport.AppComponentHolder
import app.crashreport.CoreConfigSource
import app.session2.ServiceProviderImpl
import app.session2.errorReportingComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.MiscUtils
import app.provider.CountryManager
import com.ixtenix.felis.core.session.SessionManager
import dagger.internal.DoubleCheck
import app.util4.AppStoreChecker
import app.config2.ConfigObserver
import app.core.audio.VolumeTrigger
import app.core.audio.VolumeChangeListener
import networking.ExternalApi

class FelisInitProvider : ContentProvider() {

    companion object {}

    override fun onCreate(): Boolean {
        FelisErrorReporting.reportBreadcrumb(InitProviderLogging.logger.name, "start")

        // Without a context the provider cannot be created, so this throws instead of continuing
        // with a partial graph.
        val context = context ?: throw IllegalStateException("context is null")

        // The dependency graph is created only once per process
        if (!AppServices.isInitialized()) {
            val application = context.applicationContext as Application
            // Only the first pass builds the graph; a later onCreate in the same process reuses
            // the existing AppServices.instance.
            AppServices.instance = ApplicationComponent(MiscUtils(), context, application)
        }
        // The cast throws ClassCastException if AppServices.instance holds some other
        // implementation.
        val services = AppServices.instance as ApplicationComponent
        ComponentLocator.component = services
        // The error reporters read the graph through these two adapters.
        errorReportingComponent = ServiceProviderImpl(services)
        AppComponentHolder.component = CoreConfigSource(services)
        // The reporter started here is fetched again later from the same provider, and that
        // instance times the ProvideCompliance step.
        services.appStateReporterProvider.get().start()

        services.remoteConfigRepositoryProvider.get().start()

        val component = services
        val config = component.config
        val compliance = component.complianceProvider.get()
        val appStateReporter = component.appStateReporterProvider.get()
        val analyticsTracker = component.accountStore
        val analytics = component.analyticsProvider.get()
        // The updater gets its own IO scope whose SupervisorJob keeps one failed child coroutine
        // from cancelling its siblings.
        val complianceUpdater = ComplianceUpdater(
            component.context,
            component.controllerFactory.get() as CountryManager,
            config,
            compliance,
            AnalyticsTracker(analytics, ComplianceEvents(analytics)),
            component.networkService,
            appStateReporter,
            component.mainScope,
            CoroutineScope(SupervisorJob() + component.ioScope)
        )
        compliance.addListener(complianceUpdater)
        // Start is wrapped in measure, so its duration is recorded under the label
        // ProvideCompliance.
        appStateReporter.measure("ProvideCompliance") { complianceUpdater.start() }
        // observeForever is never removed, so the updater follows config state for the life of the
        // process; LiveData requires this call on the main thread.
        config.stateLiveData.observeForever(complianceUpdater)

        analytics.setup(
            component.appPluginProvider.get(),
            component.analyticsPluginsProvider.get()
        )

        component.appServiceProvider.get().setCurrentState(AppStateMetadataTracker.State.APP_LOADING)

        component.sessionDataProvider.get().start()

        val session = component.session
        // DoubleCheck.lazy creates the scope at most once; the same lazy instance is shared by
        // VolumeTrigger and ConfigObserver.
        val lazyCoroutineScope = DoubleCheck.lazy<CoroutineScope>(component.coroutineScopeProvider)
        val volumeTrigger = VolumeTrigger(
            session,
            analyticsTracker,
            component.adsService,
            DoubleCheck.lazy<VolumeChangeListener>(component.audioFactory),
            lazyCoroutineScope
        )
        // The trigger is added as a session listener before its start is launched, so no session
        // event misses it.
        session.addListener(volumeTrigger)
        // Calling get() here forces the lazy scope to be created now rather than on first use.
        lazyCoroutineScope.get().launch {
            volumeTrigger.start()
        }

        val application = component.application
        component.uidRetrieverProvider.get().registerActivityCallbacks(application)
        val sessionTracker = component.sessionSourceProvider.get() as SessionManager
        // Activity lifecycle events feed the SessionManager through these callbacks; the cast
        // fails if the provider yields another type.
        application.registerActivityLifecycleCallbacks(SessionActivityCallbacks(sessionTracker))

        val appConfig = component.config
        appConfig.stateLiveData.observeForever(
            ConfigObserver(
                component.config,
                analyticsTracker,
                component.storage,
                component.connectivityObserverProvider.get(),
                DoubleCheck.lazy<ExternalApi>(component.externalApiProvider),
                lazyCoroutineScope
            )
        )
        appConfig.stateLiveData.observeForever(
            FirstRunAnalyticsEventTrigger(
                analyticsTracker,
                component.config,
                component.coroutineScopeProvider
            )
        )

        // The device-time listener observes config only outside the China store group.
        if (!AppStoreChecker.isChinaStoreGroup(context)) {
            appConfig.stateLiveData.observeForever(component.deviceTimeListenerProvider.get())
        }

        // Accessed only so that the context source gets created
        component.contextSourceProvider.get()
        // AppStartObserver follows the ads service lifecycle and reports app starts to the account
        // store.
        val lifecycle = component.adsService.lifecycle
        lifecycle.addObserver(AppStartObserver(analyticsTracker))

        FelisErrorReporting.reportBreadcrumb(InitProviderLogging.logger.name, "end")
        // Returning true reports that the provider loaded successfully.
        return true
    }

    /**
     * Every data operation returns null or 0, so queries and writes through this provider have no
     * effect.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
