/*
 * App stores, each tied to a URI scheme, a web URL template and a host. A static map looks up the
 * constant by scheme string.
 */
package store.link;

import java.util.HashMap;

import scheme.UriScheme;

public enum StoreType {

    GOOGLE_PLAY(UriScheme.GOOGLE_PLAY, "https://play.google.com/store/apps/details?%s", "play.google.com"),
    /**
     * AMAZON has no URL template and HUAWEI no host. Both hold empty strings, not null.
     */
    AMAZON(UriScheme.AMAZON, "", "amazon.com"),
    HUAWEI(UriScheme.HUAWEI, "https://appgallery.huawei.com/app/%s" ,""),

    ;


    /**
     * Filled once from values() in the static block. If two constants shared a scheme, the later
     * one would win.
     */
    public static final HashMap<String, StoreType> byScheme = new HashMap<>();

    static {
        for (StoreType element : values()) {
            byScheme.put(element.store.scheme, element);
        }
    }


    public final UriScheme store;
    public final String urlTemplate;
    public final String host;

    StoreType(UriScheme store, String urlTemplate, String host) {
        this.store = store;
        this.urlTemplate = urlTemplate;
        this.host = host;
    }
}
