/*
 * Shows an ad over a given activity and reports its events to a listener.
 */
package app.ads.display;

import android.app.Activity;

import ads6.AdEventListener;

public interface ActivityAdLauncher
{
   void show(Activity host, AdEventListener listener);
}
