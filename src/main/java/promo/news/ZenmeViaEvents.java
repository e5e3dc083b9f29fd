/*
 * Hooks the open and close events of a news promo to update the shared ZenmeViaManager. On close,
 * it reports readiness with the inverse of the manager's user consent. On open, it stores the
 * current session id and the creative's timestamp when they are new. It also marks the promo as
 * shown when the opened holder is the manager's current one.
 */
package promo.news;

import app.data.MultiModeHolder;
import app.felis.di.ComponentLocator;
import news.NewsInteraction;

public final class ZenmeViaEvents extends NewsInteraction {

    @Override
    public final boolean handleClose(MultiModeHolder context) {
        boolean actionCompleted = super.handleClose(context);

        ((ZenmeViaManager)manager).notifyReady(context, !((ZenmeViaManager)manager)
                .userConsent);

        return actionCompleted;
    }

    @Override
    public final boolean handleOpen(MultiModeHolder context) {
        boolean actionCompleted = super.handleOpen(context);
        var promoData = getFirstHandler(context);
        var showTime = promoData.creativeData.timestamp;

        // The inherited manager must be a ZenmeViaManager, or this cast fails.
        var strategy = ((ZenmeViaManager) manager);
        var newSessionId = (int) ComponentLocator.getSession().getId();
        if (newSessionId != strategy.lastShownSessionId) {
            strategy.lastShownSessionId = newSessionId;
            strategy.prefs.edit()
                    .putInt("ZenmeViaManager.News.LastShownSessionId", strategy.lastShownSessionId)
                    .apply();
        }

        if (context == strategy.currentContext) {
            strategy.prefs.edit().putBoolean("ZenmeViaManager.News.Shown", true).apply();
        }

        // Only a strictly later timestamp is stored: with 1000 ms stored, a show at 2000 ms
        // updates it, while a show at 1000 ms or 500 ms leaves it unchanged.
        if (!showTime.before(strategy.lastShownTime)
                && !showTime.equals(strategy.lastShownTime)) {
            strategy.lastShownTime = showTime;
            strategy.prefs.edit()
                    .putLong("ZenmeViaManager.News.LastShownTime", strategy.lastShownTime.getTime())
                    .apply();
            showTime.toString();
        }

        return actionCompleted;
    }
}
