package app.ads3

/** The IBA status under the name the offline banner uses. */
typealias IbaState = IbaStatus
