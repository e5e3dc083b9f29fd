/*
 * Supplies ComponentState objects, building a new one with no inputs on every get() call.
 */
package ads.registry;

import ads.component.ComponentState;
import dagger.internal.Factory;

public final class ComponentStateFactory implements Factory<ComponentState> {

    public static final class ComponentStateHolder {
        /**
         * The factory holds no state, so this one instance can serve all callers.
         */
        public static final ComponentStateFactory INSTANCE = new ComponentStateFactory();
    }

    @Override
    public ComponentState get() {
        return new ComponentState();
    }
}
