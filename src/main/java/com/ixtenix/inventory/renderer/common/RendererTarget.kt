/*
 * Pairs each of four kinds of render input with the RendererSettings used to show it. Because the
 * class is sealed, a when over RendererTarget can cover every case.
 */
package com.ixtenix.inventory.renderer.common

import android.view.View
import ad.mraid.MraidBridge
import vast.VastController

/**
 * When no settings are passed, each subclass builds a fresh default RendererSettings().
 */
sealed class RendererTarget(val settings: RendererSettings) {

    class ViewTarget(
        val value: View,
        settings: RendererSettings = RendererSettings()
    ) : RendererTarget(settings)

    class UrlTarget(
        val value: String,
        settings: RendererSettings = RendererSettings()
    ) : RendererTarget(settings)

    class ObjectTarget(
        val value: MraidBridge,
        settings: RendererSettings = RendererSettings()
    ) : RendererTarget(settings)

    class ModelTarget(
        val value: VastController,
        settings: RendererSettings = RendererSettings()
    ) : RendererTarget(settings)
}
