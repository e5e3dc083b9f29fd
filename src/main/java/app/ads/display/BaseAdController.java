/*
 * Shared base for ad controllers: it resolves the display strategy configured for the controller's
 * ad unit, asks that strategy for a result, reports retrieval analytics, and passes results to the
 * result listener while queuing the display callback on the UI thread. Adapter events it hears go
 * on to an optional listener, each after the scheduler's pending tasks are cancelled. Subclasses
 * supply getAdUnits, which keys the config lookup and every forwarded event. They may also
 * override the onAdReady and onAdExpired hooks, which strategy resolution posts to the UI thread.
 */
package app.ads.display;

import adformat.AdFormat;
import app.ads3.AdEventListener;
import app.ads3.BaseAdAdapter;
import app.adevent.AdEventJson;
import app.ads.queue.AdUnitResult;
import app.ads.queue.ResultState;
import ad.selection.SelectionRequest;
import ads.event.AdRequestEvent;
import ads.event.AdShowResultEvent;
import ads.presenter.AppServiceBundle;
import core.AsyncRunner;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

public abstract class BaseAdController
      implements
      AdEventListener
{

   public final AdDisplayStrategyProvider displayStrategyProvider;

   public final AdResultListener           resultListener;

   public final AsyncRunner                scheduler;

   public final AppServiceBundle                sdkContext;

   public final AdEventJson                metricsTracker;

   /**
    * Optional receiver of forwarded events; every forwarding method skips it while it is null.
    */
   public ads6.AdEventListener             listener;

   public BaseAdController(final AdDisplayStrategyProvider displayStrategyProvider,
         final AdResultListener resultListener,
         final AsyncRunner scheduler,
         final AppServiceBundle sdkContext,
         final AdEventJson metricsTracker)
   {

      this.displayStrategyProvider = displayStrategyProvider;
      this.resultListener = resultListener;
      this.scheduler = scheduler;
      this.sdkContext = sdkContext;
      this.metricsTracker = metricsTracker;
   }

   public void onAdReady()
   {

   }

   /**
    * Cancels pending scheduler work, then calls the listener's onFailed with the adapter's unit
    * id, or with the text "null" when no adapter is given, as in the call from reportNotReady.
    */
   @Override
   public void onAdapterLoaded(final AdAdapter baseAdAdapter,
         final String requestId)
   {

      scheduler.cancelAll();
      final String providerId = baseAdAdapter != null ? baseAdAdapter.getAdUnitId() : "null";
      AdFormat.Companion.from(getAdUnits());
      if (listener != null) {
         listener.onFailed(getAdUnits(), providerId, requestId);
      }
   }

   /**
    * Calls the listener's onClosed and, if the adapter still reports ready, also its onReady; the
    * adapter must be non-null because its provider id is read before the listener check.
    */
   @Override
   public void onAdClicked(final BaseAdAdapter baseAdAdapter)
   {

      scheduler.cancelAll();
      AdFormat.Companion.from(getAdUnits());
      final String providerId = baseAdAdapter.adProviderId;
      if (listener != null) {
         listener.onClosed(getAdUnits(), providerId);
         if (baseAdAdapter.isReady()) {
            listener.onReady(getAdUnits());
         }
      }
   }

   /**
    * Passes the displayed flag to the listener's onVisibilityChanged; the adapter must be
    * non-null.
    */
   @Override
   public void onAdImpressed(final BaseAdAdapter baseAdAdapter,
         final boolean displayed)
   {

      scheduler.cancelAll();
      AdFormat.Companion.from(getAdUnits());
      final String providerId = baseAdAdapter.adProviderId;
      if (listener != null) {
         listener.onVisibilityChanged(getAdUnits(), providerId, displayed);
      }
   }

   /**
    * Routes the "ad-not-ready" tag through onAdapterLoaded with no adapter, so a listener sees
    * onFailed with provider "null" and that tag as the request id, then sends a show-result event
    * carrying the same tag.
    */
   public final void reportNotReady()
   {

      String tagMessage = "ad-not-ready";
      onAdapterLoaded(null, tagMessage);
      try {
      sdkContext.analyticsService.report(new AdShowResultEvent(getAdUnits(), null, 0L, tagMessage, null, 0L, 0, 0L,
            metricsTracker, tagMessage));
      } catch (org.json.JSONException ignored) {
         // The event's details could not be built; nothing is reported.
      }
   }

   /**
    * Takes the first config section whose id matches getAdUnits().getId() ignoring case, so
    * "Inter_1" matches "inter_1". A match posts onAdReady or onAdExpired to the UI thread
    * according to its enabled flag, and the strategy is returned in both cases. No config, or no
    * matching section, gives null.
    */
   public final AdStrategy resolveDisplayStrategy()
   {

      final InventoryConfig inventoryConfig = sdkContext.persistenceService.getConfig();
      if (inventoryConfig == null) {
         return null;
      }
      NavidAdConfig.AdUnitConfig configSection = null;
      final Iterable<NavidAdConfig.AdUnitConfig> sections = inventoryConfig.getAdConfig().adUnits;
      for (final NavidAdConfig.AdUnitConfig candidate : sections) {
         if (candidate.id.equalsIgnoreCase(getAdUnits().getId())) {
            configSection = candidate;
            break;
         }
      }
      if (configSection != null) {
         if (configSection.enabled) {
            scheduler.runOnUi(this::onAdReady);
         } else {
            scheduler.runOnUi(this::onAdExpired);
         }
         final NavidAdConfig.DisplayStrategy strategy = configSection.displayStrategy;
         final AdStrategy resolvedStrategy = displayStrategyProvider.getAdDisplayStrategy(strategy);
         return resolvedStrategy;
      }
      return null;
   }

   /**
    * Cancels pending scheduler work and passes the adapter's unit id to the listener's
    * onRequested.
    */
   public final void onAdDisplayed(final AdAdapter adapter)
   {

      scheduler.cancelAll();
      final String providerId = adapter.getAdUnitId();
      AdFormat.Companion.from(getAdUnits());
      if (listener != null) {
         listener.onRequested(getAdUnits(), providerId);
      }
   }

   @Deprecated
   public abstract AdUnits getAdUnits();

   public void onAdExpired()
   {

   }

   public AdResultListener getResultListener()
   {

      return resultListener;
   }

   /**
    * The result's state is set and the result listener is told right after the callback is handed
    * to runOnUi, on the calling thread.
    */
   public final void dispatchResult(final AdUnitResult adResult,
         final Runnable callback,
         final ResultState resultState)
   {

      scheduler.runOnUi(callback);
      adResult.state = resultState;
      getResultListener().onResult(adResult);
   }

   /**
    * Returns null and posts reportNotReady when no strategy resolves, or returns null and posts
    * onAdExpired when the strategy builds no result; otherwise returns the result, first reporting
    * it as retrieved when trackRetrieval is true.
    */
   public final AdUnitResult retrieveAd(final boolean trackRetrieval)
   {

      final AdStrategy strategy = resolveDisplayStrategy();
      if (strategy == null) {
         scheduler.runOnUi(this::reportNotReady);
         return null;
      }
      final AdUnitResult result = strategy.buildResult();
      if (result == null) {
         scheduler.runOnUi(this::onAdExpired);
         return null;
      }
      if (trackRetrieval) {
         reportAdRetrieved(result);
      }
      return result;
   }

   /**
    * Resolves the strategy again to get its name, which posts onAdReady or onAdExpired a second
    * time, and sends nothing if no strategy resolves.
    */
   public final void reportAdRetrieved(final AdUnitResult result)
   {

      final AdAdapter adapter = result.adapter;
      final SelectionRequest request = adapter.getAdRequest();
      final AdStrategy strategy = resolveDisplayStrategy();
      if (strategy == null) {
         return;
      }
      // the retrieval time is taken once, on the first report
      if (request.retrievedAt == 0L) {
         request.retrievedAt = System.currentTimeMillis();
      }
      // The last argument is retrievedAt minus the request's start time: a request started at 1000
      // and first retrieved at 1250 gives 250, and later reports of the same request keep 250.
      sdkContext.analyticsService.report(new AdRequestEvent("ad-retrieved", "navidad",
            request.adUnits.getId(), adapter.getAdUnitId(), request.getConfigId(), (long) request.attempt,
            strategy.getName().getId(), AdEventJson.toJsonWithRequest(request.placement, request.requestId),
            request.retrievedAt - request.getStartTime(), true));
   }
}
