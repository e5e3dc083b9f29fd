package app.ads.display;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import ads6.AdEventListener;
import ads.presenter.AppServiceBundle;
import app.adevent.AdEventJson;
import app.ads3.BaseAdAdapter;
import app.ads.queue.AdUnitResult;
import app.ads.queue.ResultState;
import core.AsyncRunner;
import core.CutoutMode;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter;

import java.lang.ref.WeakReference;

public final class ActivityAdController extends BaseAdController implements ActivityAdLauncher
{
   /** Display cutout mode captured in show() (null if unavailable) */
   @SuppressLint("InlinedApi")
   public Integer displayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
   
   /** A weak reference to the activity passed to show() */
   public WeakReference<Activity> activityRef;
   
   /** True on API levels 28 to 34, where the display cutout mode is captured and reapplied */
   public final boolean cutoutSupported;
   
   /** The ad unit served by this controller */
   public final AdUnits adUnits;
   
   public ActivityAdController(final AdDisplayStrategyProvider displayStrategyProvider,
         final AdResultListener queueResultListener,
         final AsyncRunner scheduler,
         final AppServiceBundle sdkContext,
         final AdEventJson metricsEvent,
         final AdUnits adData)
   {
      super(displayStrategyProvider, queueResultListener, scheduler, sdkContext, metricsEvent);
      
      final int sdkVersion = Build.VERSION.SDK_INT;
      cutoutSupported = (sdkVersion >= 28) && (sdkVersion < 35);
      adUnits = adData;
   }
   
   @Override
   public final void show(final Activity host,
         final AdEventListener listener)
   {
      // capture activity...
      activityRef = new WeakReference<>(host);
      
      // and remember the current display cutout mode (null if unavailable)
      if (cutoutSupported) {
         Window window;
         WindowManager.LayoutParams attributes;
         if (host != null && (window = host.getWindow()) != null
               && (attributes = window.getAttributes()) != null) {
            displayCutoutMode = attributes.layoutInDisplayCutoutMode;
         } else {
            displayCutoutMode = null;
         }
      }
      
      // The listener is set and the ad retrieved on the default thread. An event arriving before
      // this runs still sees the previous listener.
      scheduler.runOnDefault(() -> {
         this.listener = listener;
         final AdUnitResult result = retrieveAd(true);
         // The retrieved ad is shown on the UI thread with this controller hearing its display
         // events, and its result is marked displayed.
         if (result != null && result.adapter instanceof FullpageAdAdapter) {
            dispatchResult(result, () -> ((FullpageAdAdapter) result.adapter).show(host, this), ResultState.DISPLAYED);
         }
      });
   }
   
   @Override
   public final void onAdapterLoaded(final AdAdapter baseAdAdapter,
         final String requestId)
   {
      // Base handling runs first, then the mode captured in show() is reapplied. Once the activity
      // is collected, get() yields null and null is passed.
      super.onAdapterLoaded(baseAdAdapter, requestId);
      if (cutoutSupported) {
         CutoutMode.apply(activityRef.get(), displayCutoutMode);
      }
   }
   
   @Override
   public final void onAdImpressed(final BaseAdAdapter baseAdAdapter,
         final boolean displayed)
   {
      super.onAdImpressed(baseAdAdapter, displayed);
      if (cutoutSupported) {
         // As in onAdapterLoaded, the captured cutout mode is restored after the base handling.
         CutoutMode.apply(activityRef.get(), displayCutoutMode);
      }
   }
   
   @Override
   public final AdUnits getAdUnits()
   {
      return adUnits;
   }
}
