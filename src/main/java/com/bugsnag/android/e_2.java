/*
 * Runs one of fourteen deferred actions, chosen by the selector a given at construction and
 * applied to the target b, which each case casts to the type it needs. Selectors 0 to 12 each map
 * to their own case, and every other value falls to the surface teardown at the end. A target of
 * the wrong type for its selector fails with ClassCastException when run() casts it. Most cases
 * forward to one method, while the error-flush, banner-result, news-dialog, feed-request and
 * surface cases carry their own logic.
 */
package com.bugsnag.android;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.model3.ResultCode;
import com.ixtenix.engine.promo.PromoNewsManager;
import com.ixtenix.felis.MainActivity;
import com.ixtenix.felis.errorreporting.FelisErrorReporting;
import app.activity.init.AppComponent;
import app.bootstrap.AppServices;
import app.info.EnvironmentInfo;
import feed.FeedApi;
import feed.FeedLoader;
import app.felis.di.ComponentLocator;
import presentation.MrecAdUnit;
import news.AdListenerHolder;
import news.DialogSceneHandler;
import news.NewsManager;
import news.NewsPlugin;
import news.TouchBlocker;
import app.rtb4.RtbBannerAd;
import splash.HotSplashDisplayController;

import java.util.ArrayList;

public final class e_2 implements Runnable {
    public final int a;
    public final Object b;

    public e_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                AnrPlugin.a((AnrPlugin) this.b);
                return;
            case 1:
                k1_2 bugsnagClient = (k1_2) this.b;
                // The flush still goes ahead when the list is empty. The debug line only records
                // that no regular events were found, and n then o run in either case.
                ArrayList events = bugsnagClient.d();
                if (events.isEmpty()) {
                    bugsnagClient.k.d("No regular events to flush to Bugsnag.");
                }
                bugsnagClient.n(events);
                bugsnagClient.o();
                return;
            case 2:
                ((HotSplashDisplayController) this.b).display();
                return;
            case 3:
                k4.v_2 holder = (k4.v_2) this.b;
                // The counter is compared against 300000. At 300000 or more, the outer flag e1 is
                // raised and the counter restarts at 0, so a value of 299999 leaves both
                // untouched.
                if (holder.j0 >= 300000) {
                    holder.s.this$0.e1 = true;
                    holder.j0 = 0L;
                    return;
                }
                return;
            case 4:
                k6.o_2 controls = (k6.o_2) this.b;
                controls.l.start();
                controls.e(controls.u, 2000L);
                return;
            case 5:
                ((m4.l) this.b).B();
                return;
            case 6:
                RtbBannerAd rtbBannerAd = (RtbBannerAd) this.b;
                ResultCode resultCode = rtbBannerAd.listener.result;
                // A null result on the listener counts as success. Otherwise the message and
                // extras are copied into a new ResultCode with code 7 before the failure is
                // reported, so the failure always carries that code whatever the listener stored.
                if (resultCode == null) {
                    rtbBannerAd.onLoaded();
                    return;
                }
                String extraKey = resultCode.extraKey;
                String extraValue = resultCode.extraValue;
                String message = resultCode.message;
                rtbBannerAd.onLoadFailed(new ResultCode(7, message, extraKey, extraValue));
                return;
            case 7:
                ue.a_2 named = PromoNewsManager.logger;
                PromoNewsManager promoNewsManager = (PromoNewsManager) this.b;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(promoNewsManager, "this$0");
                FelisErrorReporting.reportBreadcrumb(PromoNewsManager.logger.getName(), "openZenmeVia");
                // compareAndSet lets only the caller that finds the flag false notify the engine
                // binding, so repeated runs while the flag stays true do not report the opening
                // again.
                if (promoNewsManager.dialogOpen.compareAndSet(false, true)) {
                    promoNewsManager.engineBinding.onDialogOpened();
                }
                NewsPlugin newsPlugin = promoNewsManager.newsDialog;
                NewsManager newsManager = newsPlugin.gridManager;
                // A missing or not-ready grid manager ends the request: the callback, if set, gets
                // a failure and then a dismissal, and nothing is shown.
                if (newsManager == null || !newsManager.ready) {
                    AdListenerHolder adListenerHolder = newsPlugin.callback;
                    if (adListenerHolder != null) {
                        adListenerHolder.onNewsFailed(newsManager);
                        newsPlugin.callback.onDismissed();
                        return;
                    }
                    return;
                } else if (newsPlugin.showSoftDialog()) {
                    newsPlugin.dialogScene.getClass();
                    DialogSceneHandler dialogSceneHandler = newsPlugin.dialogScene;
                    // The scene is built only once per handler. shown is set even when
                    // showViewPager fails, so a later run does not retry it, and onShown(false)
                    // below still fires.
                    if (!dialogSceneHandler.shown) {
                        ViewGroup viewGroup = (ViewGroup) dialogSceneHandler.host.findViewById(dialogSceneHandler.containerId);
                        if (viewGroup != null) {
                            viewGroup.setOnTouchListener(new TouchBlocker());
                            viewGroup.setVisibility(0);
                        }
                        NewsPlugin newsPlugin2 = dialogSceneHandler.owner;
                        if (!newsPlugin2.showViewPager(newsPlugin2.gridManager, newsPlugin2.stateManager)) {
                            AdListenerHolder adListenerHolder2 = newsPlugin2.callback;
                            if (adListenerHolder2 != null) {
                                adListenerHolder2.onNewsFailed(newsPlugin2.gridManager);
                                newsPlugin2.callback.onDismissed();
                            }
                        }
                        dialogSceneHandler.shown = true;
                    }
                    AdListenerHolder adListenerHolder3 = newsPlugin.callback;
                    if (adListenerHolder3 != null) {
                        adListenerHolder3.onShown(false);
                        return;
                    }
                    return;
                } else {
                    // When showSoftDialog returns false, the callback, if set, gets the same
                    // failure-then-dismiss pair as for an unready manager.
                    AdListenerHolder adListenerHolder4 = newsPlugin.callback;
                    if (adListenerHolder4 != null) {
                        adListenerHolder4.onNewsFailed(newsPlugin.gridManager);
                        newsPlugin.callback.onDismissed();
                        return;
                    }
                    return;
                }
            case 8:
                FeedLoader feedLoader = (FeedLoader) this.b;
                feedLoader.getClass();
                AppServices.Companion.getClass();
                // The FeedApi implementation is created from the Retrofit instance supplied by the
                // app component's rest client provider each time this case runs.
                FeedApi feedApi = ((retrofit2.Retrofit) ((AppComponent) AppServices.Companion.getComponent()).restClientProvider.get()).b(FeedApi.class);
                String placementId = feedLoader.placementId;
                // The placement id is the start of the URL and every parameter is appended with a
                // leading '&', so the id must already hold the base address and the opening of the
                // query. The environment manager supplies uid, platform, appId and v, while lv,
                // rts, plv and f are fixed values.
                StringBuilder sb = new StringBuilder(placementId);
                sb.append("&uid=");
                EnvironmentInfo countryManager = ComponentLocator.getCountryManager();
                sb.append(countryManager.getUid());
                sb.append("&platform=");
                sb.append(countryManager.getPlatform());
                sb.append("&appId=");
                sb.append(countryManager.getLocaleName());
                sb.append("&v=");
                sb.append(countryManager.getAbi());
                sb.append("&lv=");
                ComponentLocator.getCountryManager();
                sb.append("31.8.3");
                sb.append("&rts=");
                sb.append(0);
                sb.append("&plv=");
                ComponentLocator.getCountryManager();
                sb.append("31.8.3");
                sb.append("&f=");
                sb.append("iC");
                String requestUrl = sb.toString();
                // The response goes to an SdkCallback built with selector 4 and this loader.
                feedApi.fetch(requestUrl).k(new app.support.SdkCallback(4, feedLoader));
                return;
            case 9:
                int count = MainActivity.INITIAL_COUNT;
                final MainActivity mainActivity = (MainActivity) this.b;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Sends the user to the home screen with a MAIN intent in the HOME category. The
                // activity itself is not finished here.
                mainActivity.startActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"));
                return;
            case 10:
                ((MrecAdUnit) this.b).refresh();
                return;
            case 11:
                ((y4.x_2.a_2) this.b).d();
                return;
            case 12:
                ProgressBar progressBar = (ProgressBar) this.b;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressBar, "$this_run");
                progressBar.invalidate();
                return;
            default:
                z4.j_2 view = (z4.j_2) this.b;
                // Listeners are called only when a surface exists. The texture and the surface are
                // then released and both fields cleared, so a second run finds nulls and does
                // nothing.
                Surface surface = view.h;
                if (surface != null) {
                    for (z4.j_2.b_2 listener : view.a) {
                        listener.b();
                    }
                }
                SurfaceTexture surfaceTexture = view.g;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                view.g = null;
                view.h = null;
                return;
        }
    }
}
