/*
 * Exposes application-wide services through static getters that all read from one AppServices
 * instance, which must be assigned before any getter is used. Some getters return a property of
 * component directly, while others cast it to ApplicationComponent and call get on a provider each
 * time they are read.
 */
package app.felis.di

import app.analytics3.AnalyticsTracker
import app.bootstrap.ApplicationComponent
import app.bootstrap.AppServices
import app.factory.LifecycleProvider
import app.info.ExtendedEnvironmentInfo
import app.service.factory.AppStateReporter
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session

object ComponentLocator {

    /**
     * Reading any getter before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var component: AppServices

    @JvmStatic
    val config: Config
        get() = component.config

    @JvmStatic
    val analytics: AnalyticsTracker
        get() = component.accountStore

    @JvmStatic
    val session: Session
        get() = component.session

    /**
     * The cast throws ClassCastException if component is an AppServices that is not an
     * ApplicationComponent.
     */
    @JvmStatic
    val networking: NetworkingDependencies
        get() = (component as ApplicationComponent).networkingDependenciesProvider.get()

    @JvmStatic
    val applicationState: LifecycleProvider
        get() = component.adsService

    @JvmStatic
    val appStateMetadataTracker: AppStateReporter
        get() = (component as ApplicationComponent).appStateReporterProvider.get()

    @JvmStatic
    val countryManager: ExtendedEnvironmentInfo
        get() = component.networkService

    @JvmStatic
    val compliance: Compliance
        get() = (component as ApplicationComponent).complianceProvider.get()
}
