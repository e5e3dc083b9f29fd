package encoding

import codec.EncodeBuffer
import java.io.DataOutputStream

/** Writes values into its [EncodeBuffer]. */
class BufferEncoder(buffer: EncodeBuffer) : DataOutputStream(buffer)
