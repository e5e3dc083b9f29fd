/*
 * Adapts an AdQueue to AdResultListener by passing every result, unchanged, to the queue's
 * onResultChanged.
 */
package app.ads.display;

import app.ads.queue.AdQueue;
import app.ads.queue.AdUnitResult;

public class DelegatingAdResultListener
      implements
      AdResultListener
{

   public final AdQueue delegate;

   public DelegatingAdResultListener(final AdQueue delegate)
   {

      this.delegate = delegate;
   }

   @Override
   public final void onResult(final AdUnitResult result)
   {

      delegate.onResultChanged(result);
   }
}
