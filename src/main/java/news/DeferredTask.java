package news;

import app.data.MultiModeHolder;

/**
 * Loads a new news context's creatives (run on the network executor); kind 5 is the creative load,
 * the only kind the news managers post.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final NewsManager manager;
    public final MultiModeHolder context;

    public DeferredTask(int kind, NewsManager manager, MultiModeHolder context) {
        this.kind = kind;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        PromoBuilder loader = (PromoBuilder) context.delegate;
        // A loader starts only once. A second run throws before the callback is replaced.
        if (loader.started) {
            throw new IllegalStateException("Already started");
        }
        loader.started = true;
        loader.callback = new NewsLoadCallback(manager, context);
        loader.load(false);
    }
}
