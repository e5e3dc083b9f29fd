/*
 * Picks which creative is shown and records what follows. getFirstHandler returns the first
 * creative under the NONE show policy, and otherwise the one after the last shown position,
 * wrapping to the first. handleImpression advances the saved position, handleOpen raises the saved
 * open count through the manager's prefs, and handleClose prepares the chosen creative's button
 * again. Each handler asks the base class first and stops when it reports the event was not new.
 */
package app.talbevio;

import java.util.ArrayList;
import java.util.Objects;

import app.data.MultiModeHolder;
import app.promo.PromoCreativeHandler;
import news.NewsCreativeHandler;
import news.NewsInteraction;
import news.PurchaseRepository;
import news.PromoBuilder;

public final class TalbeVioSelector extends NewsInteraction {

    public final TalbeVioButtonHandler findHandler(MultiModeHolder context) {
        TalbeVioContext manualContext = (TalbeVioContext) context;
        // The button belongs to whichever creative getFirstHandler picks, so it follows the same
        // show policy.
        PromoCreativeHandler handler = getFirstHandler(context);
        if (handler == null) {
            return null;
        }

        TalbeVioButtonsPreparer buttonsPreparer = manualContext.buttonsPreparer;
        TalbeVioCreativeData creativeData = (TalbeVioCreativeData) handler.creativeData;
        TalbeVioButtonHandler buttonHandler = null;
        // Matches by identity on the creative object; a skipped creative has no handler, so the
        // result stays null.
        for (int i = 0; i < buttonsPreparer.handlers.size(); i++) {
            TalbeVioButtonHandler h = (TalbeVioButtonHandler) buttonsPreparer.handlers.get(i);
            if (h.creativeData == creativeData) {
                buttonHandler = h;
                break;
            }
        }
        return buttonHandler;
    }

    @Override
    public final String passThrough(String url) {
        // Only while showing with an error message is it appended, lowercased, as the o parameter:
        // "/a?b=1" with "TIMEOUT" becomes "/a?b=1&o=timeout", and "/a" becomes "/a?o=timeout".
        if (showing && errorMessage != null) {
            url = new StringBuilder(url).append(url.contains("?") ? "&" : "?").append("o=").append(errorMessage.toLowerCase()).toString();
        }
        return url;
    }

    @Override
    public final NewsCreativeHandler getFirstHandler(MultiModeHolder context) {
        TalbeVioData config = (TalbeVioData) context.target;
        ArrayList creatives = ((PromoBuilder) context.delegate).getCreativeHandlers();
        if (creatives.isEmpty()) {
            return null;
        }
        // Under NONE the rotation is bypassed and the first creative is always returned.
        if (config.showPolicy == ShowPolicy.NONE) {
            return (NewsCreativeHandler) creatives.get(0);
        }
        NewsCreativeHandler handler = findNextCreative((TalbeVioContext) context);
        // Null means the last shown was the final creative, so the choice wraps to the first.
        if (handler == null) {
            handler = (NewsCreativeHandler) creatives.get(0);
        }
        return handler;
    }

    @Override
    public final boolean handleImpression(MultiModeHolder context, PurchaseRepository handler) {
        boolean wasNew = super.handleImpression(context, handler);
        if (!wasNew) {
            return false;
        }
        TalbeVioData config = (TalbeVioData) context.target;
        if (config.showPolicy == ShowPolicy.NONE) {
            return true;
        }

        TalbeVioContext manualContext = (TalbeVioContext) context;
        NewsCreativeHandler next = findNextCreative(manualContext);
        // The position is saved only when this impression is for the creative the rotation
        // expected, or when there is no next one; impressions of any other creative leave it
        // unchanged.
        if (next == handler || next == null) {
            ((TalbeVioManager) manager).setLastNextShownPosition(manualContext, handler.creativeData.position);
        }
        return true;
    }

    @Override
    public final boolean handleClose(MultiModeHolder context) {
        boolean wasNew = super.handleClose(context);
        if (!wasNew) {
            return false;
        }

        // After a close the current creative's button is prepared again, forced; the null pair
        // means no main-thread follow-up is scheduled.
        TalbeVioButtonHandler buttonHandler = findHandler(context);
        if (buttonHandler == null) {
            return true;
        }
        ((TalbeVioContext) context).buttonsPreparer.prepare(buttonHandler, null, true);
        return true;
    }

    @Override
    public final boolean handleOpen(MultiModeHolder context) {
        boolean wasNew = super.handleOpen(context);
        if (!wasNew) {
            return false;
        }
        TalbeVioManager newsManager = (TalbeVioManager) manager;
        TalbeVioContext manualContext = (TalbeVioContext) context;
        // At Integer.MAX_VALUE the sum wraps negative, and the exception is thrown before anything
        // is stored.
        int openCount = manualContext.openCount + 1;
        if (openCount < 0) {
            throw new IllegalStateException("openCount must be >= 0");
        }
        if (manualContext.openCount != openCount) {
            manualContext.openCount = openCount;
            newsManager.prefs.edit().putInt("TalbeVioManager.Context.OpenCount", openCount).apply();
        }
        return true;
    }

    // The creative after the last one shown; null when the last shown was the final one.
    public static NewsCreativeHandler findNextCreative(TalbeVioContext context) {
        ArrayList creatives = ((PromoBuilder) context.delegate).getCreativeHandlers();
        if (creatives.isEmpty()) {
            return null;
        }
        // Position 0 is the initial value and counts as nothing shown yet, so the rotation starts
        // at the first creative.
        if (context.lastNextShownPosition == 0) {
            return (NewsCreativeHandler) creatives.get(0);
        }
        // With creatives at positions 1, 2 and 3: a last position of 2 returns the one at 3, 3
        // returns null, and a position matching none, say 7, falls back to the first.
        for (int i = 0; i < creatives.size(); i++) {
            NewsCreativeHandler creativeHandler = (NewsCreativeHandler) creatives.get(i);
            if (creativeHandler.creativeData.position == context.lastNextShownPosition) {
                if (i == creatives.size() - 1) {
                    return null;
                }
                return (NewsCreativeHandler) creatives.get(i + 1);
            }
        }
        return (NewsCreativeHandler) creatives.get(0);
    }

    /** The button image did not decode: it is prepared again, forced. */
    public final void onButtonFailed(MultiModeHolder context, TalbeVioButtonHandler buttonHandler) {
        ((TalbeVioContext) context).buttonsPreparer.prepare(buttonHandler, null, true);
    }

    public final void verifyHandler(MultiModeHolder context, TalbeVioButtonHandler buttonHandler) {
        Objects.toString(buttonHandler);
        ((TalbeVioContext) context).buttonsPreparer.handlers.indexOf(buttonHandler);
        String.format("Handler %s not found in context %s", buttonHandler, context);
        manager.getClass();
    }
}
