package app.di;

import persistence.JsonParser;
import data.MoshiJsonParser;

public final class JsonParserProvider implements gp.c_2<JsonParser> {
    public final gp.e_2 moshiProvider;

    public JsonParserProvider(gp.e_2 moshiProvider) {
        this.moshiProvider = moshiProvider;
    }

    @Override
    public Object get() {
        // MoshiJsonParser receives the result of gp.b_2.b over moshiProvider, not
        // moshiProvider.get().
        fp.a_2 moshi = gp.b_2.b(moshiProvider);
        return new MoshiJsonParser(moshi);
    }
}
