package app.ads3

/** The listener an MREC holder hands to its adapter's view (solbelia.MrecAdProvider): the adapter event listener. */
typealias AdAdapterShowCallback = AdEventListener
