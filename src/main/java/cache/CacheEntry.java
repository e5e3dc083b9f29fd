package cache;

import download.DownloadTask;
import entries.EntryFactory;

/** The image cache's entry of one URL; its factory fetches the bytes. */
public final class CacheEntry extends DownloadTask {
    public final EntryFactory factory;

    public CacheEntry(EntryFactory factory, String directory, String url) {
        super(url, directory);
        this.factory = factory;
    }

    @Override
    protected byte[] fetch(boolean force) throws Exception {
        return factory.fetch(url, file, force);
    }
}
