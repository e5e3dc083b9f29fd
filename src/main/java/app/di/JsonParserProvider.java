/*
 * Dagger factory that gives each new JsonParserImpl a lazy handle to Moshi instead of a built
 * instance.
 */
package app.di;

import persistence.JsonParser;
import persistence.JsonParserImpl;

public final class JsonParserProvider implements dagger.internal.Factory<JsonParser> {
    public final dagger.internal.Provider moshiProvider;

    public JsonParserProvider(dagger.internal.Provider moshiProvider) {
        this.moshiProvider = moshiProvider;
    }

    @Override
    public JsonParser get() {
        // JsonParserImpl receives the result of DoubleCheck.lazy over moshiProvider, not
        // moshiProvider.get().
        dagger.Lazy moshi = dagger.internal.DoubleCheck.lazy(moshiProvider);
        // Moshi is fetched only when the parser first reads the Lazy, and that Lazy keeps the
        // result afterwards.
        return new JsonParserImpl(moshi);
    }
}
