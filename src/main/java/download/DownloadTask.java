package download;

import news.media.PromoInfo;
import task.TaskCallback;

/** A creative download, as the creative handlers run it. */
public abstract class DownloadTask extends PromoInfo {
    protected DownloadTask(String url, String directory) {
        super(url, directory);
    }

    public final boolean isDone() {
        return done;
    }

    /** Downloads on the calling thread; a forced run downloads again. */
    public final void execute(TaskCallback<byte[]> callback, boolean force) {
        prepare(callback, force);
    }
}
