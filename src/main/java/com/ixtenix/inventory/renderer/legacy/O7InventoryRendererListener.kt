package com.ixtenix.inventory.renderer.legacy

/**
 * What a creative renderer reports to its owner. Written from its callers and implementers
 * (Renderer, the MRAID and VAST renderers, the video end card), in the order the video end card
 * implements it.
 */
interface O7InventoryRendererListener {
    fun onShown()

    fun onFailed(errorMessage: String?)

    /** Closed; a close that carries an error passes its code and message. */
    fun onClosed(errorCode: String? = null, errorMessage: String? = null)

    fun onLoaded()

    fun onCustomAction(payload: String?)

    fun onClicked()

    fun onCompleted()
}
