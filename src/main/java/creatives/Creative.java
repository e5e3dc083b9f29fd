package creatives;

import java.io.File;

/**
 * A creative's media file: its URL, where it is cached, and once loaded its bytes.
 */
public class Creative {
    public final String url;
    public final File file;
    public volatile boolean loaded;
    public byte[] imageData;
    public boolean video;

    public Creative(String url, String directory) {
        this.url = url;
        this.file = new File(directory, fileName(url));
    }

    public final boolean isVideo() {
        return video;
    }

    /** The cached file, by its path. */
    public final Asset getAsset() {
        return new Asset(file.getPath());
    }

    /** The URL's last path segment, prefixed by the URL's hash so two URLs never share a file. */
    static String fileName(String url) {
        String path = url == null ? "" : url.replaceAll("[?#].*$", "");
        String last = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return Integer.toHexString(url == null ? 0 : url.hashCode()) + "_" + last;
    }

    public static final class Asset {
        public final String name;

        public Asset(String name) {
            this.name = name;
        }
    }
}
