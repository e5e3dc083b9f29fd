package entries;

import java.io.File;

/** Fetches a URL's bytes into a cache file (or reads the file when it is already there). */
public interface EntryFactory {
    byte[] fetch(String url, File file, boolean force) throws Exception;
}
