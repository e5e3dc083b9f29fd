package component

/**
 * A part that is found by service lookup and then loaded with its host (a Context or an activity)
 * before first use.
 */
interface Component<T> {
    fun load(arg: T)
}
