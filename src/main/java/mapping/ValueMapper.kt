package mapping

/** Maps a value on its own ([apply]) or within a [MapperScope] ([combine]). */
interface ValueMapper {
    fun apply(value: Any?): Any?

    fun combine(scope: MapperScope, value: Any?): Any?
}
