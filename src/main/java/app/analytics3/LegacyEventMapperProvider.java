/*
 * Builds a new LegacyEventMapper on each get() and gives it what gp.b_2.b returns for the stored
 * dependency, not the dependency itself.
 */
package app.analytics3;

import gp.c_2;
import gp.e_2;

public final class LegacyEventMapperProvider implements c_2<LegacyEventMapper> {
    public final e_2 dependencies;

    public LegacyEventMapperProvider(e_2 dependencies) {
        this.dependencies = dependencies;
    }

    @Override // gp.c_2
    public LegacyEventMapper get() {
        fp.a_2 lazyDependency = gp.b_2.b(this.dependencies);
        return new LegacyEventMapper(lazyDependency);
    }
}
