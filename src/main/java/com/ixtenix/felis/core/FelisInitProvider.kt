package com.ixtenix.felis.core

import localnotifications.NotificationAlarms
import app.session.AppStartObserver
import app.session.FirstRunAnalyticsEventTrigger
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import appstate.AppStateMetadataTracker
import app.felis.di.ComponentLocator
import app.felis.di.InitProviderLogging
import com.ixtenix.felis.core.session.SessionActivityCallbacks
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.analytics2.AnalyticsWrapper
import consent.ComplianceAnalytics
import app.analytics2.ComplianceUpdater
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import modules.AppServicesModule
import app.util4.AppStoreChecker
import app.config2.ConfigObserver
import app.core.audio.VolumeTrigger

/**
 * Android creates content providers before Application.onCreate, so this onCreate is used to build
 * the app's services early in process start.
 */
class FelisInitProvider : ContentProvider() {

    companion object

    override fun onCreate(): Boolean {
        FelisErrorReporting.reportBreadcrumb(InitProviderLogging.logger.name, "start")

        // A missing context stops process start with an exception instead of leaving the services
        // half-built.
        val context = context ?: throw IllegalStateException("context is null")

        // The dependency graph is created only once per process
        if (AppServices.instance == null) {
            // The application context is used so the graph does not keep a reference to the
            // provider.
            val application = context.applicationContext as Application
            AppServices.instance = ApplicationComponent(AppServicesModule(), context, application)
        }
        val services = AppServices.get()
        ComponentLocator.component = services
        services.appStateReporter.stop()

        ComponentLocator.component.remoteConfigRepository.start()

        val component = ComponentLocator.component
        val config = component.config
        val compliance = component.compliance
        val appStateReporter = component.appStateReporter
        val complianceUpdater = ComplianceUpdater(
            component.context,
            component.countryManager,
            config,
            compliance,
            AnalyticsWrapper(
                component.analyticsTracker,
                ComplianceAnalytics(component.analyticsTracker)
            ),
            component.networkService,
            appStateReporter,
            component.uiDispatcher,
            CoroutineScope(SupervisorJob() + component.ioDispatcher)
        )
        // The listener is added before start(), and the config observer after it. These
        // observeForever registrations are never removed, so they last as long as the process.
        compliance.addListener(complianceUpdater)
        appStateReporter.measure("ProvideCompliance") { complianceUpdater.start() }
        config.stateLiveData.observeForever(complianceUpdater)

        ComponentLocator.component.analytics.setup(
            ComponentLocator.component.appPlugin,
            ComponentLocator.component.analyticsPlugins
        )

        ComponentLocator.component.appStateMetadataTracker.setPhase(AppStateMetadataTracker.Phase.APP_LOADING)

        ComponentLocator.component.heartbeat.start()

        val sessionComponent = ComponentLocator.component
        val session = sessionComponent.session
        val lazyCoroutineScope = sessionComponent.lazyCoroutineScope
        val volumeTrigger = VolumeTrigger(
            session,
            sessionComponent.analyticsTracker,
            sessionComponent.appStateProvider,
            sessionComponent.lazyPlatformService,
            lazyCoroutineScope
        )
        // The listener is registered right away, but start() runs later on the lazily created
        // coroutine scope.
        session.addListener(volumeTrigger)
        lazyCoroutineScope.get().launch {
            volumeTrigger.start()
        }

        val lifecycleComponent = ComponentLocator.component
        val application = lifecycleComponent.application
        // Providers run before any activity is created, so these callbacks see every activity from
        // the first one on.
        lifecycleComponent.uidRuntimeStorage.registerActivityCallbacks(application)
        val sessionTracker = ComponentLocator.component.sessionTracker
        application.registerActivityLifecycleCallbacks(SessionActivityCallbacks(sessionTracker))

        val appConfig = ComponentLocator.component.config
        val configComponent = ComponentLocator.component
        appConfig.stateLiveData.observeForever(
            ConfigObserver(
                configComponent.config,
                configComponent.analyticsTracker,
                configComponent.jsonSerializer,
                configComponent.connectivityObserver,
                configComponent.lazyConfigRestRepository,
                configComponent.lazyIoScope
            )
        )
        val firstRunComponent = ComponentLocator.component
        appConfig.stateLiveData.observeForever(
            FirstRunAnalyticsEventTrigger(
                firstRunComponent.analyticsTracker,
                firstRunComponent.config,
                firstRunComponent.lazyCoroutineScope
            )
        )

        // In the China store group the device time listener is never registered for config
        // changes.
        if (!AppStoreChecker.isChinaStoreGroup(context)) {
            appConfig.stateLiveData.observeForever(ComponentLocator.component.deviceTimeListener)
        }

        // Accessed only so that the context source gets created
        ComponentLocator.component.contextSource
        // The start observer is attached to the ads lifecycle, not to an activity.
        val lifecycle = ComponentLocator.component.ads.lifecycle
        lifecycle.addObserver(AppStartObserver(ComponentLocator.component.analyticsTracker))

        FelisErrorReporting.reportBreadcrumb(InitProviderLogging.logger.name, "end")
        // Returning true reports that the provider loaded. This provider exists only for start-up
        // work.
        return true
    }

    /**
     * This provider serves no data. Every query, type, insert, delete and update call returns null
     * or 0.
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
