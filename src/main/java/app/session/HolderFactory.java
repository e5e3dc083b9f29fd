package app.session;

/**
 * Stateless, so Holder.INSTANCE can be shared. Each get() returns a new LegacyTorteMex.
 */
public final class HolderFactory implements dagger.internal.Factory<LegacyTorteMex> {
    @Override
    public LegacyTorteMex get() {
        return new LegacyTorteMex();
    }

    public static final class InstanceHolder {
        public static final HolderFactory INSTANCE = new HolderFactory();
    }
}
