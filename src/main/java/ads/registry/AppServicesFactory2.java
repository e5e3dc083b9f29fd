package ads.registry;

import app.rtb.RtbNotifier;

/** The RTB win/loss notifier; a new one per get(). */
public final class AppServicesFactory2 implements dagger.internal.Factory<RtbNotifier> {
    public static final class AppServicesHolder {
        public static final AppServicesFactory2 INSTANCE = new AppServicesFactory2();
    }

    @Override
    public RtbNotifier get() {
        return new RtbNotifier();
    }
}
