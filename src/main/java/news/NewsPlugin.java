/*
 * Hosts the news promos for one FragmentActivity and mediates between three managers (grid, manual
 * and video) and the host's AdListenerHolder. setCallback must run before anything else uses the
 * managers: it creates them, wires them to one shared BillingPreferences and one creative context,
 * binds each to sessionListener and queues a config restore. Showing goes through showSoftDialog,
 * then showViewPager inside that dialog; onNewsClosed undoes it per manager type, returns the
 * session to Gameplay and notifies the host. updateNewsButton chooses the manual manager's button
 * image and requests each button impression URL once per creative id, remembered in preferences.
 */
package news;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.core.session.Session;
import com.ixtenix.mytalkingtomfriends2.aligames.R;

import adcontrol.AdsController;
import adunits.AdUnit;
import ads.interstitial.InterstitialAdController;
import ads.interstitial.InterstitialAdFactory;
import ads.interstitial.InterstitialLoader;
import ads.interstitial.InterstitialPlacement;
import app.compat.CoroutineExecutors;
import app.compat.SharedPreferencesProvider;
import app.data.MultiModeHolder;
import app.felis.di.ComponentLocator;
import app.fullscreen.FullScreenDialog;
import app.fullscreen.SystemBarsKt;
import app.talbevio.TalbeVioAdType;
import app.talbevio.TalbeVioButtonHandler;
import app.talbevio.TalbeVioContext;
import app.talbevio.TalbeVioCreativeData;
import app.talbevio.TalbeVioCreativeFactory;
import app.talbevio.TalbeVioData;
import app.talbevio.TalbeVioDataFactory;
import app.talbevio.TalbeVioManager;
import app.talbevio.TalbeVioSelector;
import app.talbevio.PlacementPolicy;
import app.talbevio.ShowPolicy;
import app.ui.promo.PromoPagerView;
import creatives.Creative;
import images.ImageCache;
import names.intern.NameInterner;
import names.intern.Named;
import promo.news.ZenmeViaEvents;
import promo.news.ZenmeViaManager;
import promo.news.ZenmeViaPromo;
import promo.news.PromoFactory;
import promo.news.StrategyPromo;
import rtb.adapter.RtbBidHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class NewsPlugin implements Session.Listener {
    public static final Named LOG = NameInterner.intern("NewsPlugin");

    public boolean pendingShow;
    /**
     * Set when a resume arrives before setup finishes; setCallback replays it once.
     */
    public boolean pendingResume;
    public boolean pendingLoad;

    /**
     * Full-screen dialog the pager is added to; showViewPager needs it, and onNewsClosed dismisses
     * and clears it.
     */
    public Dialog softDialog;

    /**
     * Host listener; each call on it is guarded by a null check.
     */
    public AdListenerHolder callback;

    /**
     * Preferences and cached config handed to all three managers and several of their helpers.
     */
    public BillingPreferences config;
    public ZenmeViaManager gridManager;
    public PromoFactory bannerManager;
    public StrategyPromo adManager;
    public ZenmeViaEvents stateManager;
    public ZenmeViaPromo stubManager;
    public TalbeVioManager manualManager;
    public TalbeVioDataFactory manualConfig;
    public TalbeVioCreativeFactory manualStore;
    public TalbeVioSelector interaction;
    public TalbeVioAdType analytics;
    public TalbeVioButtonHandler selectedCreative;

    public InterstitialAdController videoManager;
    public InterstitialAdFactory videoStore;
    public StrategyPromo bannerStore;
    public InterstitialLoader videoInteraction;
    public InterstitialPlacement videoAnalytics;

    public ImageCache imageCache;

    /**
     * One holder shared by all three managers, with the image cache as its delegate.
     */
    public MultiModeHolder creativeContext;

    public PagerSceneHandler pagerScene;
    public DialogSceneHandler dialogScene;
    public OverlaySceneHandler overlayScene;

    public PromoPagerView pagerView;
    public View containerView;

    public boolean paused = false;

    /**
     * Passed to each manager's bind; managers reach this plugin through its plugin field.
     */
    public final Callback sessionListener = new Callback();

    public final FragmentActivity activity;

    /**
     * Becomes true only after setCallback has bound the managers; until then resumes are deferred.
     */
    public boolean sceneReady;
    public boolean pendingRestore;

    /** Passes manager state changes back to this plugin. */
    public final class Callback {
        final NewsPlugin plugin = NewsPlugin.this;

        /** The manual news manager's readiness: the news button is worked out again. */
        public void notifyReady(Object creative, boolean force) {
            plugin.updateNewsButton(creative, force);
        }
    }

    /**
     * Registers with the session at once, so onSceneResume can arrive before setCallback;
     * sceneReady starts false to defer it.
     */
    public NewsPlugin(FragmentActivity activity) {
        this.activity = activity;
        sceneReady = false;
        pendingRestore = false;
        ComponentLocator.getSession().addListener(this);
    }

    /**
     * Nothing happens while the app is in the background; once setup is done, a promo the grid
     * manager holds as pending gets its creatives loaded.
     */
    @Override
    public final void onSceneResume() {
        if (ComponentLocator.getSession().isInBackground()) {
            return;
        }

        if (sceneReady) {
            ZenmeViaManager nm = gridManager;
            if (nm != null) {
                MultiModeHolder pending = nm.pendingPromo;
                if (pending != null) {
                    nm.loadCreatives(pending);
                }
            }
        } else {
            pendingResume = true;
        }
    }

    /**
     * Builds and wires the whole manager graph; calling it again replaces every manager with new
     * instances. Wiring and the version check finish before bind, since bind reads
     * config.clearOnStart and replays cached config.
     */
    public final void setCallback(AdListenerHolder adListener) {
        callback = adListener;

        config = new BillingPreferences();

        gridManager = new ZenmeViaManager();
        bannerManager = new PromoFactory();
        adManager = new StrategyPromo(0);
        stateManager = new ZenmeViaEvents();
        stubManager = new ZenmeViaPromo();

        manualManager = new TalbeVioManager();
        manualConfig = new TalbeVioDataFactory();
        manualConfig.defaultShowPolicy = ShowPolicy.ROLL_RIGHT;
        manualConfig.openPolicy = CountryCodeContinuation.ALL_ON_OPEN;
        manualStore = new TalbeVioCreativeFactory(0);
        interaction = new TalbeVioSelector();
        analytics = new TalbeVioAdType();

        videoManager = new InterstitialAdController();
        videoStore = new InterstitialAdFactory();
        bannerStore = new StrategyPromo(1);
        videoInteraction = new InterstitialLoader();
        videoAnalytics = new InterstitialPlacement();

        imageCache = new ImageCache();
        imageCache.entries = new HashMap<>();
        creativeContext = new MultiModeHolder();

        config.context = activity.getApplicationContext();

        gridManager.config = config;
        gridManager.listeners = bannerManager;
        gridManager.store = stubManager;
        gridManager.creativeContext = creativeContext;
        gridManager.context = activity.getApplicationContext();

        if (callback != null) {
            gridManager.clearOnStart = false;
        }

        bannerManager.strategy = adManager;

        stateManager.manager = gridManager;
        stateManager.analytics = stubManager;

        stubManager.config = config;

        manualManager.config = config;
        manualManager.listeners = manualConfig;
        manualManager.store = analytics;
        manualManager.creativeContext = creativeContext;
        manualManager.context = activity.getApplicationContext();

        manualConfig.strategy = manualStore;

        interaction.manager = manualManager;
        interaction.analytics = analytics;

        analytics.config = config;
        videoManager.config = config;
        videoManager.listeners = videoStore;
        videoManager.store = videoAnalytics;
        videoManager.creativeContext = creativeContext;
        videoManager.factory = videoStore;
        videoManager.context = activity.getApplicationContext();
        videoStore.strategy = bannerStore;
        videoInteraction.manager = videoManager;
        videoInteraction.analytics = videoAnalytics;
        videoAnalytics.config = config;

        creativeContext.delegate = imageCache;

        pagerScene = new PagerSceneHandler(this, activity);
        dialogScene = new DialogSceneHandler(this, activity);
        overlayScene = new OverlaySceneHandler(this, activity);
        config.preferences = SharedPreferencesProvider.getLegacyPreferences(config.context);
        // Example: stored version 7 against current 8 removes the grid's last-time entry, stores 8
        // and requests a cache clear; a stored -1 (nothing saved yet) does the same bookkeeping
        // without the clear; 8 against 8 changes nothing.
        int version = config.preferences.getInt("NewsGridDataProxy.App.LastVersion", -1);
        int countryVersion = (int) ComponentLocator.getCountryManager().getVersionCode();
        boolean clearOnStart = false;
        if (version < countryVersion) {
            SharedPreferences.Editor edit = config.preferences.edit();
            edit.remove("NewsGridDataProxy.Grid.LastTime");
            edit.putInt("NewsGridDataProxy.App.LastVersion", countryVersion);
            edit.apply();
            if (version != -1) {
                clearOnStart = true;
            }
        }
        config.clearOnStart = clearOnStart;

        // Bound only once clearOnStart is known, since bind reads it to decide whether to clear
        // the cache.
        gridManager.bind(sessionListener);
        manualManager.bind(sessionListener);
        videoManager.bind(sessionListener);

        // Setup is done: a resume deferred during it is replayed now.
        sceneReady = true;

        if (pendingResume) {
            pendingResume = false;
            onSceneResume();
        }
        if (pendingRestore) {
            if (sceneReady) {
                pendingRestore = false;
                CoroutineExecutors.networkExecutor.execute(config::restore);
            } else {
                pendingRestore = true;
            }
        }
        if (pendingShow) {
            pendingShow = false;
            if (!sceneReady) {
                pendingShow = true;
            }
        }
        // Every manager is bound: the promo config is loaded for them, in order on one thread.
        CoroutineExecutors.singleThreadExecutor.execute(config::restore);
        RtbBidHandler.reporter = this;
    }

    /**
     * Marks the plugin paused; a visible promo is closed, otherwise a pager whose config is ready
     * has its paging disabled.
     */
    public final void onPause() {
        paused = true;
        if (pagerView != null) {
            // Close the Promo, if open
            if (pagerView.interaction != null) {
                if (pagerView.interaction.visible) {
                    pagerView.close();
                }
                else if (pagerView.creativeContext != null && ((PromoConfigBase) pagerView.creativeContext.target).ready) {
                    pagerView.pagerState.setEnabled(false);
                }
            }

        }
    }

    /**
     * Handles back from the soft dialog: the first visible scene, checked pager, dialog then
     * overlay, closes its pager view and ends the search; for the pager scene the interaction's
     * showing flag and error message are cleared as well. Before setup nothing happens.
     */
    public final void onBackPressed2() {
        if (sceneReady) {
            if (pagerScene != null && pagerScene.visible) {
                if (pagerScene.visible) {
                    NewsPlugin owner = pagerScene.owner;
                    PromoPagerView view = owner.pagerView;
                    if (view != null) {
                        view.close();
                    }
                    NewsInteraction manualInteraction = owner.interaction;
                    manualInteraction.showing = false;
                    manualInteraction.errorMessage = null;
                }
                return;
            }

            if (dialogScene != null && dialogScene.visible) {
                if (dialogScene.visible) {
                    PromoPagerView view = dialogScene.owner.pagerView;
                    if (view != null) {
                        view.close();
                    }
                }
                return;
            }

            if (overlayScene != null && overlayScene.visible) {
                if (overlayScene.visible) {
                    PromoPagerView view = overlayScene.owner.pagerView;
                    if (view != null) {
                        view.close();
                    }
                }
            }
        }
    }

    /**
     * Decides what the host's news button shows: null hides it, a name shows that button. A null
     * creative without force hides it at once; otherwise the manual manager's current config and
     * handler decide.
     */
    public final void updateNewsButton(Object creative, boolean force) {
        TalbeVioSelector selector = this.interaction;
        if (selector == null) {
            return;
        }
        if (creative == null && !force) {
            selectedCreative = null;
            AdListenerHolder listener = callback;
            if (listener != null) {
                listener.showNewsButton(null);
            }
        } else {
            MultiModeHolder current = selector.manager.currentContext;
            TalbeVioData data;
            if (current == null) {
                data = null;
            } else {
                data = (TalbeVioData) current.target;
            }
            if (data != null) {
                ArrayList placements = data.placementPolicies;
                // A placement list that exists but lacks DEFAULT hides the button; a missing list
                // does not.
                if (placements != null && !placements.contains(PlacementPolicy.DEFAULT)) {
                    AdListenerHolder listener = callback;
                    if (listener != null) {
                        listener.showNewsButton(null);
                    }
                    return;
                }
            }
            TalbeVioButtonHandler button;
            if (current != null) {
                button = this.interaction.findHandler(current);
                // Example: openCount 0 with a loaded handler keeps it; openCount 0 with an
                // unloaded or missing handler drops it; openCount 2 keeps whatever findHandler
                // returned, even null.
                if (((TalbeVioContext) current).openCount <= 0 && (button == null || !button.state.loaded)) {
                    button = null;
                }
            } else {
                button = null;
            }
            selectedCreative = button;
            if (button == null) {
                AdListenerHolder listener = callback;
                if (listener != null) {
                    listener.showNewsButton(null);
                }
                return;
            }
            Creative buttonCreative = button.state;
            String buttonName = "default";
            // The image is decoded only to check that it can be; a failed decode marks the button
            // failed and shows "default" instead.
            if (buttonCreative != null && buttonCreative.getAsset().name != null) {
                buttonName = selectedCreative.state.getAsset().name;
                try {
                    byte[] imageData = selectedCreative.state.imageData;
                    // RGB_565 uses two bytes per pixel instead of four, keeping this trial decode
                    // cheaper.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inDither = true;
                    options.inScaled = false;
                    if (BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options) == null) {
                        this.interaction.onButtonFailed(current, selectedCreative);
                        AdListenerHolder listener = callback;
                        if (listener != null) {
                            listener.showNewsButton("default");
                        }
                        return;
                    }
                } catch (Exception | Error e) {}
            }
            AdListenerHolder listener = callback;
            if (listener != null) {
                listener.showNewsButton(buttonName);
                TalbeVioSelector buttonSelector = this.interaction;
                TalbeVioButtonHandler selected = selectedCreative;
                TalbeVioCreativeData buttonData = selected.creativeData;
                if (buttonData.buttonImpressionUrl != null) {
                    TalbeVioManager manager = (TalbeVioManager) buttonSelector.manager;
                    HashSet impressions = manager.buttonImpressions;
                    // Once per creative id: the id is added and the whole set saved to preferences
                    // before the request is queued, so later calls skip it.
                    if (impressions == null || !impressions.contains(buttonData.id)) {
                        if (manager.buttonImpressions == null) {
                            manager.buttonImpressions = new HashSet<>(5);
                        }
                        HashSet shown = manager.buttonImpressions;
                        TalbeVioCreativeData shownData = selected.creativeData;
                        shown.add(shownData.id);
                        manager.prefs.edit().putStringSet("TalbeVioManager.ButtonImpressions", manager.buttonImpressions).apply();
                        String url = shownData.buttonImpressionUrl;
                        CoroutineExecutors.defaultExecutor.execute(new TaskRunnable(buttonSelector, url, "Error in impression response"));
                    }
                }
            }
        }
    }

    /**
     * Undoes a showing for the given manager type: the matching scene is hidden, the manual case
     * also refreshes the button and the interstitial case resumes the ad units; then the pager
     * view is detached, the dialog dismissed, the session returned to Gameplay and the host told.
     */
    public final void onNewsClosed(final NewsManager manager) {
        boolean delayed = false;
        if (manager instanceof TalbeVioManager) {
            // Read before teardown: if the interaction was still showing, the host hears about the
            // close 250 ms later.
            delayed = interaction.showing;
            PagerSceneHandler scene = pagerScene;
            if (scene.visible) {
                ViewGroup view = (ViewGroup) scene.activity.findViewById(scene.containerId);
                if (view != null) {
                    view.setVisibility(View.GONE);
                    scene.showing = false;
                }
                scene.visible = false;
            }
            // Force is set, so the button is worked out again from the manual manager's current
            // state.
            updateNewsButton(null, true);
        } else if (manager instanceof ZenmeViaManager) {
            DialogSceneHandler scene = dialogScene;
            if (scene.visible) {
                ViewGroup view = (ViewGroup) scene.activity.findViewById(scene.containerId);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                scene.visible = false;
            }
        } else if (manager instanceof InterstitialAdController) {
            OverlaySceneHandler scene = overlayScene;
            if (scene.visible) {
                ViewGroup view = (ViewGroup) scene.activity.findViewById(scene.containerId);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                scene.visible = false;
            }
            // With a news listener registered, closing an interstitial resumes the banner unit if
            // there is one, then the main unit.
            AdsController.NewsListener newsListener = RtbBidHandler.newsListener;
            if (newsListener != null) {
                AdsController controller = newsListener.controller;
                AdUnit bannerUnit = controller.bannerUnit;
                if (bannerUnit != null) {
                    bannerUnit.resume();
                }
                controller.mainUnit.resume();
            }
        }
        View container = this.containerView;
        if (container != null && container.getParent() != null) {
            ((ViewGroup) this.containerView.getParent()).removeView(this.containerView);
        }
        pagerView = null;
        this.containerView = null;
        Dialog dialog = softDialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {}
        }
        softDialog = null;
        ComponentLocator.getSession().setScene(Session.Scene.Gameplay);
        if (delayed) {
            // new Handler() uses the calling thread's Looper, so this path must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    AdListenerHolder listener = NewsPlugin.this.callback;
                    if (listener != null) {
                        listener.notifyClosed(manager);
                    }
                }
            }, 250L);
        } else {
            AdListenerHolder listener = callback;
            if (listener != null) {
                listener.notifyClosed(manager);
            }
        }
    }

    /**
     * Shows only for a ready manager: the layout is inflated, wrapped in a PromoPagerView and
     * added full size (-1 is MATCH_PARENT) to the soft dialog's window, and the session switches
     * to CrossPromo. Any exception, a missing soft dialog included, yields false.
     */
    public final boolean showViewPager(NewsManager manager, NewsInteraction newsInteraction) {
        FragmentActivity host = activity;
        boolean shown = false;
        if (manager != null && manager.ready) {
            try {
                View view = this.containerView = host.getLayoutInflater().inflate(R.layout.news_view_pager, null);
                pagerView = new PromoPagerView(host, this, view, newsInteraction);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
                softDialog.getWindow().addContentView(this.containerView, params);
                ComponentLocator.getSession().setScene(Session.Scene.CrossPromo);
                shown = true;
            } catch (Exception e) {}
        }
        return shown;
    }

    /**
     * Reuses a dialog that is already showing; otherwise builds a new full-screen one. On failure
     * the dialog is dismissed and false returned.
     */
    public final boolean showSoftDialog() {
        FragmentActivity host = activity;
        try {
            Dialog dialog = softDialog;
            if (dialog == null || !dialog.isShowing()) {
                (softDialog = new FullScreenDialog(host, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                    // Back goes to onBackPressed2 instead of the default cancel.
                    @Override
                    public final void onBackPressed() {
                        NewsPlugin.this.onBackPressed2();
                    }

                    // System bars are hidden again whenever the dialog regains focus.
                    @Override
                    public final void onWindowFocusChanged(boolean hasFocus) {
                        super.onWindowFocusChanged(hasFocus);
                        if (hasFocus && getOwnerActivity() != null) {
                            Window window = getWindow();
                            SystemBarsKt.hideSystemBars(window, window.getDecorView());
                        }
                    }
                }).setContentView(R.layout.soft_view_placeholder);
                // Not cancelable, so a back press cannot cancel it on its own.
                softDialog.setCancelable(false);
                softDialog.setOwnerActivity(host);
                // Swallows the search key while the dialog is up.
                softDialog.setOnKeyListener(new MenuKeyListener());
                // Color 0 is fully transparent, so the window draws no background of its own.
                softDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                softDialog.show();
            }
            return true;
        } catch (Exception e) {
            Dialog dialog = softDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            return false;
        }
    }
}
