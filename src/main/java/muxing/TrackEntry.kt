package muxing

import androidx.media3.common.Format

/** One track of a muxed file, with the format it was added with. */
class TrackEntry(@JvmField val info: Info) {
    class Info(@JvmField val format: Format)
}
