/*
 * Exposes five services from one AppServices component behind ErrorReportingComponent; each getter
 * passes its value through MiscUtils.checkReturnNotNull before returning it.
 */
package app.session2;

import logging.MiscUtils;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.session.Session;

import app.ads.tracking.ThreadStatisticsCollector;
import app.bootstrap.ApplicationComponent;
import app.bootstrap.AppServices;
import app.info.ExtendedEnvironmentInfo;
import app.service.factory.AppStateReporter;

public final class ServiceProviderImpl implements ErrorReportingComponent {
    public final AppServices component;

    @Override
    public final Session getSession() {
        // Session and config come through AppServices' own methods, so any implementation of it
        // works here.
        Session session = this.component.getSession();
        MiscUtils.checkReturnNotNull(session);
        return session;
    }

    @Override
    public final Config getConfig() {
        Config config = this.component.getConfig();
        MiscUtils.checkReturnNotNull(config);
        return config;
    }

    @Override
    public final AppStateReporter getEventLogger() {
        // This getter and the next two cast the component to ApplicationComponent and read its
        // provider fields, so they throw ClassCastException when the component is some other
        // AppServices. The providers decide whether a new or shared instance comes back.
        AppStateReporter appStateReporter = (AppStateReporter) ((ApplicationComponent) this.component).appStateReporterProvider.get();
        MiscUtils.checkReturnNotNull(appStateReporter);
        return appStateReporter;
    }

    @Override
    public final ThreadStatisticsCollector getStatsCollector() {
        ThreadStatisticsCollector threadStatisticsCollector = (ThreadStatisticsCollector) ((ApplicationComponent) this.component).threadStatisticsCollectorProvider.get();
        MiscUtils.checkReturnNotNull(threadStatisticsCollector);
        return threadStatisticsCollector;
    }

    @Override
    public final ExtendedEnvironmentInfo getUserProfile() {
        ExtendedEnvironmentInfo extendedEnvironmentInfo = (ExtendedEnvironmentInfo) ((ApplicationComponent) this.component).extendedEnvironmentInfoProvider.get();
        MiscUtils.checkReturnNotNull(extendedEnvironmentInfo);
        return extendedEnvironmentInfo;
    }

    /**
     * The component is kept as given; nothing is fetched until a getter runs.
     */
    public ServiceProviderImpl(AppServices appServices) {
        this.component = appServices;
    }
}
