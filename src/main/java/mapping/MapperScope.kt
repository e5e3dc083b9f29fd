package mapping

/** The scope a [ValueMapper] combines a value in. */
interface MapperScope
