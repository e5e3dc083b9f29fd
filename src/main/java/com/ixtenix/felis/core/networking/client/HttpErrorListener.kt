package com.ixtenix.felis.core.networking.client

/**
 * Told of each HTTP status failure of a request.
 */
fun interface HttpErrorListener {
    fun onHttpError(statusCode: Int, exception: NetworkSource.HttpStatusException)
}
