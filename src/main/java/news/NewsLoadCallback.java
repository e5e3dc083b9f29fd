package news;

import app.data.MultiModeHolder;

/** Once a context's creatives are loaded, its manager validates them and reports readiness. */
public final class NewsLoadCallback {
    public final NewsManager manager;
    public final MultiModeHolder context;

    public NewsLoadCallback(NewsManager manager, MultiModeHolder context) {
        this.manager = manager;
        this.context = context;
    }

    public void onLoaded() {
        manager.validateAndLoad(context);
    }
}
