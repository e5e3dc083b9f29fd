package renderer

/**
 * The tracker ExternalBiddingAdAdapterFactory hands its adapters, built from a rendering config and
 * the executor as the RTB adapter factory builds its ContainerHolder.
 */
typealias ImpressionTracker = ContainerHolder
