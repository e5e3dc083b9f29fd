package preload;

import creatives.Creative;
import task.TaskCallback;

/**
 * A creative's media that is fetched once and kept: prepare runs the fetch on the calling thread
 * and tells the callback. A forced prepare fetches again what is already loaded.
 */
public abstract class PreloadedResource extends Creative {
    public volatile boolean preparing;
    public volatile boolean done;
    public volatile boolean cancelled;

    protected PreloadedResource(String url, String directory) {
        super(url, directory);
    }

    public final boolean isReady() {
        return loaded;
    }

    /** The media's bytes, fetched or read from the cache. */
    protected abstract byte[] fetch(boolean force) throws Exception;

    public final void prepare(TaskCallback callback, boolean force) {
        synchronized (this) {
            preparing = true;
            cancelled = false;
        }
        callback.onStart();
        byte[] data;
        try {
            data = fetch(force);
        } catch (Exception e) {
            synchronized (this) {
                preparing = false;
                done = true;
            }
            callback.onFailure(e);
            return;
        }
        synchronized (this) {
            imageData = data;
            loaded = true;
            preparing = false;
            done = true;
        }
        callback.onSuccess(data);
    }
}
