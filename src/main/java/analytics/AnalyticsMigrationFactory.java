/*
 * Hands dependency injection a new AnalyticsMigration on every get call, through one factory
 * instance that all callers share.
 */
package analytics;

import migration.AnalyticsMigration;


public final class AnalyticsMigrationFactory implements dagger.internal.Factory<AnalyticsMigration> {
    @Override // dagger.internal.Factory
    public AnalyticsMigration get() {
        return new AnalyticsMigration();
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, not with the outer class.
         */
        public static final AnalyticsMigrationFactory INSTANCE = new AnalyticsMigrationFactory();
    }
}
