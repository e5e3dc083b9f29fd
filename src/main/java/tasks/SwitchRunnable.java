package tasks;

import app.ads.request.AdEventState;

/**
 * Runnable whose work is chosen by kind. Kind 11: tell a selection's observer that an ad of its
 * unit is ready (AdUnitsObserver.onLoaded).
 */
public final class SwitchRunnable implements Runnable {
    private final int kind;
    private final Object target;

    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 11) {
            AdEventState state = (AdEventState) target;
            state.observer.onLoaded(state.adUnit);
        }
    }
}
