package app.providers;

import app.networking.StringListAdapter;
import app.networking.StringOnlyList;
import com.ixtenix.felis.core.networking.util.BooleanAdapter;


/**
 * Builds a new com.squareup.moshi.Moshi on each call, with StringListAdapter (for StringOnlyList) and then
 * BooleanAdapter registered in that order.
 */
public final class MoshiProvider implements dagger.internal.Factory<com.squareup.moshi.Moshi> {
    public static final class InstanceHolder {
        public static final MoshiProvider INSTANCE = new MoshiProvider();
    }

    @Override
    public com.squareup.moshi.Moshi get() {
        com.squareup.moshi.Moshi.Builder builder = new com.squareup.moshi.Moshi.Builder();
        StringListAdapter stringListAdapter = new StringListAdapter();
        builder.add(StringOnlyList.class, stringListAdapter);
        builder.add(new BooleanAdapter());
        // Kotlin classes without a generated adapter (the remote config's data classes) are read
        // by reflection, after every other adapter.
        builder.addLast(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory());
        return builder.build();
    }
}
