package news;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.data.MultiModeHolder;
import cache.CacheEntry;
import rtb.adapter.StringUtils;

/**
 * Builds a context's creative handlers from its config (one per creative that is not skipped: the
 * image, the video as background media and the overlay image, each a cache entry under cachePath)
 * and loads them once: handlers whose download fails are dropped, then the callback is told.
 */
public final class PromoBuilder implements OnStartContinuation {
    public PromoConfigBase config;
    public MultiModeHolder creativeContext;
    public String cachePath;
    public final ArrayList handlers = new ArrayList();
    public boolean started;
    public NewsLoadCallback callback;

    public void build() {
        handlers.clear();
        for (Object promo : config.promos) {
            NewsPromoBase data = (NewsPromoBase) promo;
            if (data.isSkipped()) {
                continue;
            }
            NewsCreativeHandler handler = new NewsCreativeHandler();
            handler.creativeData = data;
            handler.imageTask = entry(data.backgroundImageUrl);
            if (StringUtils.isNotEmpty(data.videoUrl)) {
                handler.backgroundTask = entry(data.videoUrl);
                handler.backgroundTask.video = true;
            }
            if (StringUtils.isNotEmpty(data.overlayImageUrl)) {
                handler.overlayTask = entry(data.overlayImageUrl);
            }
            handler.creative = handler.backgroundTask != null ? handler.backgroundTask : handler.imageTask;
            handlers.add(handler);
        }
    }

    /** The interstitial's name for {@link #build}. */
    public void prepare() {
        build();
    }

    private CacheEntry entry(String url) {
        return creativeContext.getOrCreate(url, cachePath);
    }

    @Override
    public List getHandlers() {
        return handlers;
    }

    public ArrayList getCreativeHandlers() {
        return handlers;
    }

    public ArrayList getItems() {
        return handlers;
    }

    /**
     * Downloads every handler's media on the calling thread (a background one). A forced load
     * downloads again what is already cached.
     */
    public void load(boolean force) {
        new File(cachePath).mkdirs();
        ArrayList<PromoCreativeHandlerResult> results = new ArrayList<>();
        for (Object h : new ArrayList(handlers)) {
            PromoCreativeHandlerResult result = new PromoCreativeHandlerResult();
            ((NewsCreativeHandler) h).execute(result, force);
            results.add(result);
        }
        for (int i = results.size() - 1; i >= 0; i--) {
            if (!results.get(i).succeeded) {
                handlers.remove(i);
            }
        }
        config.ready = !handlers.isEmpty();
        NewsLoadCallback cb = callback;
        if (cb != null) {
            cb.onLoaded();
        }
    }

    /** The combined outcome of one handler's downloads. */
    static final class PromoCreativeHandlerResult implements VersionCheckContinuation {
        boolean succeeded;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object result) {
            succeeded = true;
        }

        @Override
        public void onFailure(Exception error) {
            succeeded = false;
        }

        @Override
        public void onCancel() {
            succeeded = false;
        }
    }
}
