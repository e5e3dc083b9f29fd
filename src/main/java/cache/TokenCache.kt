package cache

/**
 * A cache of up to [capacity] tokens. SelectionBlockHolder makes one for each attempt of a block
 * selection; nothing in the tree reads it.
 */
class TokenCache<T>(val capacity: Int)
