package app.ads

/** The ad format under the name the news units use for the stop check. */
typealias AdFormat = AdType
