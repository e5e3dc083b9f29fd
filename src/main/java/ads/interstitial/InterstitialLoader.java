/*
 * Interaction handler for interstitial sessions whose manager is an InterstitialAdController.
 * Closing a session first defers to the base class, then re-signals readiness for that holder and
 * resets the manager. Showing is decided entirely by the base check. The first handler is the
 * first item of the session's PromoBuilder.
 */
package ads.interstitial;

import app.data.MultiModeHolder;

import news.NewsInteraction;
import news.PromoBuilder;
import news.PurchaseRepository;

public final class InterstitialLoader extends NewsInteraction {
    @Override
    public final boolean handleClose(MultiModeHolder multiModeHolder) {
        // The base result is captured first and returned unchanged, after the controller has been
        // notified and reset(false) called.
        boolean c = super.handleClose(multiModeHolder);
        ((InterstitialAdController) this.manager).notifyReady(multiModeHolder, false);
        this.manager.reset(false);
        return c;
    }

    @Override
    public final PurchaseRepository getFirstHandler(MultiModeHolder multiModeHolder) {
        InterstitialAdData interstitialAdData = (InterstitialAdData) multiModeHolder.target;
        // Requires the delegate to be a PromoBuilder whose first item is a PurchaseRepository; the
        // casts or get(0) throw otherwise.
        return (PurchaseRepository) ((PromoBuilder) multiModeHolder.delegate).getItems().get(0);
    }

    @Override
    public final boolean canShow(MultiModeHolder multiModeHolder) {
        // The value returned is always exactly the base decision.
        boolean e = super.canShow(multiModeHolder);
        if (!e) {
            return false;
        }
        InterstitialAdController interstitialAdController = (InterstitialAdController) this.manager;
        InterstitialAdSession interstitialAdSession = (InterstitialAdSession) multiModeHolder;
        return e;
    }
}
