package app.accesscode;

import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link ConcurrentHashMap} of keys to expiry times in epoch milliseconds; entries whose
 * time has passed are dropped on lookup.
 *
 * @param <K> the type of key objects.
 * @param <V> the type of value objects.
 */
public final class ExpiringLongMap<K, V> extends ConcurrentHashMap<K, Long> {
    public synchronized void evict(Object key) {
        super.remove(key);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    public ExpiringLongMap(int capacity, float loadFactor, int concurrencyLevel) {
        super(capacity, loadFactor, concurrencyLevel);
    }

    @Override
    public Long put(K key, Long value) {
        return this.putWithExpiry(key, value);
    }

    /**
     * @param key   the key of the entry.
     * @param value the expiry time of the entry.
     * @return the previous live value, or null
     * @see ConcurrentHashMap#put(Object, Object)
     */
    @SuppressWarnings("unchecked")
    public Long putWithExpiry(K key, Long value) {
        synchronized (this) {
            if (containsKey(key)) {
                super.remove(key);
            }
            return super.put(key, value);
        }
    }

    @Override
    public boolean containsKey(Object key) {
        synchronized (this) {
            Long expirationTime = super.get(key);
            if (expirationTime != null && System.currentTimeMillis() < expirationTime) {
                return true;
            }
            super.remove(key);
            return false;
        }
    }

    @Override
    public Long get(Object key) {
        synchronized (this) {
            return containsKey(key) ? super.get(key) : null;
        }
    }

    @Override
    public Long remove(Object key) {
        synchronized (this) {
            return super.remove(key);
        }
    }

}
