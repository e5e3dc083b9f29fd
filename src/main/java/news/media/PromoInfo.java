package news.media;

import creatives.Creative;
import preload.PreloadedResource;

/** A creative's downloaded media (the background video or an image), as the news holder reads it. */
public abstract class PromoInfo extends PreloadedResource {
    protected PromoInfo(String url, String directory) {
        super(url, directory);
    }

    /** Whether the media has been downloaded. */
    public final boolean isAvailable() {
        return loaded;
    }

    public final Creative getMedia() {
        return this;
    }
}
