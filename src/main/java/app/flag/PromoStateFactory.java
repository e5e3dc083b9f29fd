/*
 * Each get call builds a new promo state whose display state starts hidden; the nested holder
 * exposes one shared factory instance.
 */
package app.flag;

import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;

import inject.Provider;

public final class PromoStateFactory implements Provider<PromoState> {

    @Override
    public PromoState get() {
        var state = new PromoState();
        state.displayState = ContainerDisplayStates.HIDE;
        return state;
    }

    public static final class Holder {
        public static final PromoStateFactory instance = new PromoStateFactory();
    }
}
