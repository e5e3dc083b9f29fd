package app.providers;

import app.networking.StringListAdapter;
import com.ixtenix.felis.core.networking.util.BooleanAdapter;

import java.util.ArrayList;

/**
 * Builds a new bp.g0_2 on each call, with StringListAdapter (wrapped in bp.f0_2) and then
 * BooleanAdapter registered in that order.
 */
public final class MoshiProvider implements gp.c_2<bp.g0_2> {
    public static final class SingletonHolder {
        public static final MoshiProvider instance = new MoshiProvider();
    }

    @Override
    public bp.g0_2 get() {
        ConfigApi.INSTANCE.getClass();
        bp.g0_2.a_2 builder = new bp.g0_2.a_2();
        StringListAdapter stringListAdapter = new StringListAdapter();
        ArrayList factories = bp.g0_2.d;
        builder.a(new bp.f0_2(stringListAdapter));
        builder.b(new BooleanAdapter());
        return new bp.g0_2(builder);
    }
}
