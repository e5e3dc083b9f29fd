package app.accesscode;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruBytesCache<K, V> {

    // expiry times of the cached keys
    public final ExpiringLongMap<K, Long> expiry = new ExpiringLongMap<>(0, 0.75F, 16);
    // entries in access order, eldest first
    public final LinkedHashMap<K, V> entries = new LinkedHashMap<>(0, 0.75F, true);
    // the total size of the cache
    public int totalSize;

    public final int sizeOf(K key, V value) {
        String str = (String) value;
        int length = str == null ? 0 : str.length();
        if (length > 0) {
            return length;
        }
        // an empty value triggers a recount of the total size
        totalSize = 0;
        for (Map.Entry<K, V> next : entries.entrySet()) {
            String entryValue = (String) next.getValue();
            totalSize = (totalSize + (entryValue == null ? 0 : entryValue.length()));
        }
        return length;
    }


    /**
     * Remove the eldest entries until the total of remaining entries is at or below 102400.
     *
     */
    public final void trimToSize() {
        while (true) {
            synchronized (this) {
                if (this.totalSize <= 102400 || this.entries.isEmpty()) {
                    break;
                }
                Map.Entry<K, V> next = this.entries.entrySet().iterator().next();
                K key = next.getKey();
                V value = next.getValue();
                this.entries.remove(key);
                this.expiry.evict(key);
                this.totalSize -= sizeOf(key, value);
            }
        }
    }
}
