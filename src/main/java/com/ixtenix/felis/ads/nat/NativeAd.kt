/*
 * A native ad contract whose load takes two optional no-op callbacks.
 */
package com.ixtenix.felis.ads.nat

interface NativeAd {
    fun load(onFirstCallback: () -> Unit = {}, onSecondCallback: () -> Unit = {})
}
