package codec

import app.util5.Base64Codec

/** Encodes a stored string as Base64 of its UTF-8 bytes. */
object StringCodec {
    @JvmStatic
    fun encode(value: String): String = Base64Codec.encode(value.toByteArray(Charsets.UTF_8))
}
