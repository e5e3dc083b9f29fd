/*
 * Receives each ad unit result once its state has been set.
 */
package app.ads.display;

import app.ads.queue.AdUnitResult;

public interface AdResultListener
{

   void onResult(AdUnitResult result);
}
