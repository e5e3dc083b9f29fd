/*
 * A Kotlin one-argument function that writes the boolean captured at construction into
 * O7AdsSettings.setPaidUser and returns Unit.
 */
package ads7;

import kotlin.Unit;

import ads6.O7AdsSettings;

import kotlin.jvm.functions.Function1;

public final class SetFlagBAction implements Function1<O7AdsSettings, Unit> {
    public final boolean enabled;
    public SetFlagBAction(boolean enabled) { this.enabled = enabled; }
    @Override public final Unit invoke(O7AdsSettings obj) {
        boolean enabled = this.enabled;
        obj.setPaidUser(enabled);
        return Unit.INSTANCE;
    }
}
