/*
 * Declares the sharing operations for text, asset images, screenshots, bitmaps and a file path.
 */
package com.ixtenix.felis.share

import android.graphics.Bitmap

interface Share {

    suspend fun resolveUri(path: String?): Boolean

    fun shareText(subject: String?, body: String)

    fun shareAssetsImage(fullAssetPath: String)

    fun shareScreenshot()

    fun shareBitmapImage(image: Bitmap, label: String? = null)
}
