package app.ads3

/**
 * Load parameters that the adapter source hands each adapter factory; the factories read none of
 * them yet.
 */
class AdLoadParams
