package adapters.external

/** The network initialization step under the name the external adapters call it. */
typealias ExternalAdInitializer = ExternalAdapterCommons
