package app.util4

import java.io.InputStream

/**
 * An [InputStream] implementation that has no data.
 */
class EmptyInputStream : InputStream() {

    /**
     * Always end of stream; the inherited array reads also return -1.
     */
    override fun read(): Int {
        return -1
    }
}
