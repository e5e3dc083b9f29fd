/*
 * Clips its children to the alpha shape of a mask image: after the children draw, the mask bitmap
 * is drawn over them with DST_IN, so child pixels stay only where the mask is opaque.
 */
package com.ixtenix.felis.loadingscreen.core.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.FrameLayout

import com.ixtenix.mytalkingtomfriends2.aligames.R

internal class ProgressBarMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val maskBitmap: Bitmap = BitmapFactory.decodeResource(
        resources,
        R.drawable.loading_screen_progress_alpha
    )

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    init {
        // A software layer gives this view its own offscreen buffer, so DST_IN affects only the
        // children's pixels and not what lies behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The mask is drawn at the top-left at its decoded pixel size, not scaled to the view's
        // bounds.
        canvas.drawBitmap(maskBitmap, 0F, 0F, maskPaint)
    }
}
