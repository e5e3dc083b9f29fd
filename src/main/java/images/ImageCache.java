/*
 * Returns a URL's bytes, either from its cache file or over HTTP. A download is written to that
 * file, so a later fetch without force reads it from disk instead. entries, a URL-to-file map, is
 * filled only when it has been set, and each put holds the instance lock.
 */
package images;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import entries.EntryFactory;

/**
 * The news creatives' download cache: each URL is fetched once into its file under the creatives
 * folder; entries maps each fetched URL to its file.
 */
public final class ImageCache implements EntryFactory {
    public HashMap entries;

    @Override
    public byte[] fetch(String url, File file, boolean force) throws Exception {
        // Only a non-empty file counts as cached. File.length() gives 0 both for a missing file
        // and for an empty one, so either is downloaded again even without force.
        if (!force && file.length() > 0) {
            remember(url, file);
            return Files.readAllBytes(file.toPath());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            // Any status outside 200–299 throws. For example, 404 / 100 = 4, which is not 2.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            byte[] data = out.toByteArray();
            // The whole body is buffered in memory before the file is opened, so a failed transfer
            // does not touch the cached file. mkdirs creates the folder on first use.
            file.getParentFile().mkdirs();
            try (FileOutputStream fileOut = new FileOutputStream(file)) {
                fileOut.write(data);
            }
            // The URL is recorded only after the file has been fully written.
            remember(url, file);
            return data;
        } finally {
            // This runs on every path, including the throw for an HTTP error.
            connection.disconnect();
        }
    }

    private void remember(String url, File file) {
        // When entries is null, nothing is recorded. When a URL repeats, its new entry replaces
        // the earlier one.
        if (entries != null) {
            synchronized (this) {
                entries.put(url, file);
            }
        }
    }
}
