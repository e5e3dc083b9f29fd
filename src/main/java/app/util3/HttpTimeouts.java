package app.util3;

/**
 * The connect, read and write timeout of the app's HTTP clients, in milliseconds (the value
 * OkHttpClientProvider sets its client to).
 */
public final class HttpTimeouts {
    public static final long DEFAULT_TIMEOUT = 30000L;

    private HttpTimeouts() {
    }
}
