package extractor

/** Receives what an extractor finds: its tracks, its seek points, and the end of the track list. */
interface ExtractorSink {
    fun m(id: Int, type: Int): TrackSink

    fun h(seekPoints: SeekPoints)

    fun j()
}

/** Receives the samples of one track. */
interface TrackSink

/** A sink that keeps nothing of what it is given. */
class EmptyTrackSink : TrackSink

/** Where an extracted stream can be sought to. */
interface SeekPoints
