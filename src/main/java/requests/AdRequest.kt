package requests

/**
 * The request of one selection attempt, under the package the block and optimized hybrid
 * selectors import it from.
 */
typealias AdRequest = app.ads.request.AdRequest
