/*
 * Turns promo lifecycle moments (open, close, creative shown, click) into analytics events and
 * tracking-URL requests for one NewsManager. Open, close and impression ask the manager whether
 * the given context is its current one, return that answer, and put it into the event as 1 or 0
 * next to the label from the analytics source. Impression and click URLs get a "&cT=video" or
 * "&cT=static" suffix and are requested on the default executor through TaskRunnable. The
 * impressionMask is shared between calls: open and close clear it, and impressions set one bit per
 * creative position, so each position's URL is requested once per showing.
 */
package news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.analytics3.AnalyticsTracker;
import app.compat.CoroutineExecutors;
import app.data.MultiModeHolder;
import app.felis.di.ComponentLocator;
import app.promo.PromoCreativeData;
import impressions.PromoShowEvent;
import names.intern.NameInterner;
import names.intern.Named;
import plugins.Loader;
import promoevents.PromoOpenEvent;
import reporting.PromoCloseEvent;
import rtb.adapter.StringUtils;
import tracking.PromoImpressionTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public class NewsInteraction {
    public static final Named LOG = NameInterner.intern("NewsInteraction");

    /**
     * Cleared by open, close and impression; a click copies the config's own visible flag into it.
     */
    public boolean visible;

    /** Bitmask for showing impression only first time an content is shown */
    public int impressionMask;

    /**
     * Decides currency: a context counts only while it is this manager's currentContext, compared
     * by identity.
     */
    public NewsManager manager;

    /**
     * Supplies the label attached to each event and receives click tracking.
     */
    public AutoPromoSourceBase analytics;

    /**
     * Filled, with errorMessage, by PagerSceneHandler.show and cleared by onBackPressed2 when back
     * closes the pager scene.
     */
    public boolean showing;

    public String errorMessage;

    /**
     * Starts a fresh showing: visible and the impression mask are cleared first, so every position
     * can request its impression again; context.target must be a PromoConfigBase, whose id goes
     * into the open event.
     */
    public boolean handleOpen(final MultiModeHolder context) {
        boolean current = manager.isCurrent(context);
        visible = false;
        impressionMask = 0;
        AnalyticsTracker tracker = ComponentLocator.getAnalytics();
        long currentFlag = current ? 1L : 0L;
        String label = analytics.getLabel();
        String configId = ((PromoConfigBase) context.target).getId().toString();
        tracker.trackEvent(new PromoOpenEvent("promo-main", "open", 0L, null, false, null, configId, null, null, null,
                currentFlag, label, true, 956, null));
        return current;
    }

    /**
     * Mirrors handleOpen with a close event; clearing the mask here too means a reopened promo
     * requests its impressions anew.
     */
    public boolean handleClose(MultiModeHolder context) {
        boolean current = manager.isCurrent(context);
        visible = false;
        impressionMask = 0;
        AnalyticsTracker tracker = ComponentLocator.getAnalytics();
        long currentFlag = current ? 1L : 0L;
        String label = analytics.getLabel();
        String configId = ((PromoConfigBase) context.target).getId().toString();
        tracker.trackEvent(new PromoCloseEvent("promo-main", "close", 0L, null, false, null, configId, null, null, null,
                currentFlag, label, true, 956, null));
        return current;
    }

    /**
     * Records that a creative was shown and fires its impression URL once per position.
     */
    public boolean handleImpression(MultiModeHolder context, PurchaseRepository handler) {
        verifyHandler(context, handler);

        boolean current = manager.isCurrent(context);

        Context appContext = manager.context;
        Iterator iterator;
        try {
            iterator = Arrays.asList(new PromoImpressionTracker[0]).iterator();
        } catch (Throwable e) {
            String message = e.getMessage();
            throw new ServiceConfigurationError(message, e);
        }
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            Loader loader = (Loader) iterator.next();
            loader.load(appContext);
            list.add(loader);
        }
        // Two or more loaders is an error; with none, tracker stays null and show is skipped.
        if (list.size() > 1) {
            String message = "Multiple implementations available when expecting only one for: '" + PromoImpressionTracker.class.getName() + '\'';
            throw new IllegalStateException(message);
        }
        PromoImpressionTracker tracker = (PromoImpressionTracker) (list.isEmpty() ? null : list.get(0));
        if (tracker != null) {
            String trackingId = handler.creativeData.trackingId;
            tracker.show();
        }

        visible = false;
        AnalyticsTracker analyticsTracker = ComponentLocator.getAnalytics();
        long currentFlag = current ? 1L : 0L;
        String label = analytics.getLabel();
        // The show event carries the creative's id, not the config id used by open and close.
        String creativeId = handler.creativeData.getId().toString();
        analyticsTracker.trackEvent(new PromoShowEvent("promo-main", "creative-show", 0L, null, false, null, creativeId,
                null, null, null, currentFlag, label, false, 5052, null));

        // Video creatives are tagged "&cT=video"; all others, a null creative included, get
        // "&cT=static".
        String suffix = (handler.creative != null) && handler.creative.isVideo() ? "&cT=video" : "&cT=static";
        PromoCreativeData data = handler.creativeData;
        if (StringUtils.isNotEmpty(data.impressionUrl)) {
            // Example: position 3 gives mask 8 (binary 1000); if bit 3 is already set the URL was
            // requested during this showing and is skipped, otherwise it is requested and the bit
            // set. An empty impression URL requests nothing and sets no bit.
            int mask = 1 << data.position;
            if ((impressionMask & mask) != mask) {
                String url = data.impressionUrl + suffix;
                CoroutineExecutors.defaultExecutor.execute(new TaskRunnable(this, url, "Error in impression response"));
                impressionMask |= mask;
            }
        }
        return current;
    }

    /**
     * A main click with an action URL requests the suffixed click URL in the background and opens
     * the action URL in an ACTION_VIEW intent; a main click without one opens the suffixed click
     * URL itself; a non-main click only requests it. Parse or start failures are swallowed.
     */
    public final void handleClick(MultiModeHolder context, PurchaseRepository handler, Context activity, boolean main) {
        verifyHandler(context, handler);
        boolean current = manager.isCurrent(context);
        visible = ((PromoConfigBase) context.target).visible;
        analytics.trackClick(context, handler, current);
        String suffix = (handler.creative != null) && handler.creative.isVideo() ? "&cT=video" : "&cT=static";
        PromoCreativeData data = handler.creativeData;
        String clickUrl = data.clickUrl + suffix;
        String actionUrl = data.actionUrl;
        if (main) {
            if (StringUtils.isNotEmpty(actionUrl)) {
                CoroutineExecutors.defaultExecutor.execute(new TaskRunnable(this, clickUrl, "Error in click response"));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse(actionUrl));
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse(clickUrl));
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
        else {
            CoroutineExecutors.defaultExecutor.execute(new TaskRunnable(this, clickUrl, "Error in click response"));
        }
    }

    public static void verifyHandler(MultiModeHolder context, PurchaseRepository handler) {
        List list = ((OnStartContinuation) context.delegate).getHandlers();
        list.indexOf(handler);
        String.format("Handler %s not found in context %s", handler, context);
    }

    /**
     * Assumes at least one handler: an empty list throws IndexOutOfBoundsException.
     */
    public PurchaseRepository getFirstHandler(MultiModeHolder context) {
        return (PurchaseRepository) ((OnStartContinuation) context.delegate).getHandlers().get(0);
    }

    public String passThrough(String url) {
        return url;
    }

    /** Only the current context may be shown. */
    public boolean canShow(MultiModeHolder context) {
        return manager.isCurrent(context);
    }

}
