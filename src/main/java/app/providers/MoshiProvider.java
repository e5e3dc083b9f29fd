package app.providers;

import app.networking.StringListAdapter;
import com.ixtenix.felis.core.networking.util.BooleanAdapter;

import java.util.ArrayList;

/**
 * Builds a new com.squareup.moshi.Moshi on each call, with StringListAdapter (wrapped in bp.f0_2) and then
 * BooleanAdapter registered in that order.
 */
public final class MoshiProvider implements dagger.internal.Factory<com.squareup.moshi.Moshi> {
    public static final class SingletonHolder {
        public static final MoshiProvider instance = new MoshiProvider();
    }

    @Override
    public com.squareup.moshi.Moshi get() {
        ConfigApi.INSTANCE.getClass();
        com.squareup.moshi.Moshi.a_2 builder = new com.squareup.moshi.Moshi.a_2();
        StringListAdapter stringListAdapter = new StringListAdapter();
        ArrayList factories = com.squareup.moshi.Moshi.d;
        builder.a(new bp.f0_2(stringListAdapter));
        builder.b(new BooleanAdapter());
        return new com.squareup.moshi.Moshi(builder);
    }
}
