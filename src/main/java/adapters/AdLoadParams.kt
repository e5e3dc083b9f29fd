package adapters

/** The adapter factories' load parameters, under the name NavidAdapterFactory imports. */
typealias AdLoadParams = app.ads3.AdLoadParams
