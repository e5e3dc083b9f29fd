/*
 * Pairs two cache flags, which NetworkClientBuilder defaults to enabled and false.
 */
package app.network

class CacheOptions(val useCache: Boolean, val allowStale: Boolean)
