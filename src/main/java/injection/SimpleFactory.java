/*
 * Dagger factory that returns a new LruStorageCache on every get(); InstanceHolder keeps one
 * shared factory.
 */
package injection;

public final class SimpleFactory implements dagger.internal.Factory<LruStorageCache> {

    public static final class InstanceHolder {
        public static final SimpleFactory INSTANCE = new SimpleFactory();
    }

    @Override
    public LruStorageCache get() {
        return new LruStorageCache();
    }
}
