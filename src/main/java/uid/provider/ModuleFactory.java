/*
 * Stateless Dagger factory that returns a new ActivityResultWaiter on every get.
 */
package uid.provider;

public final class ModuleFactory implements dagger.internal.Factory<ActivityResultWaiter> {
    @Override
    public ActivityResultWaiter get() {
        return new ActivityResultWaiter();
    }

    /**
     * Holds one shared factory, created when InstanceHolder is first loaded.
     */
    public static final class InstanceHolder {
        public static final ModuleFactory INSTANCE = new ModuleFactory();
    }
}
