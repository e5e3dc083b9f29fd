package codec

import java.io.ByteArrayOutputStream

/**
 * The bytes an [encoding.BufferEncoder] writes, kept in memory (app.analytics2.AnalyticsTracker
 * builds the pair for every type but 4).
 */
class EncodeBuffer : ByteArrayOutputStream()
