package com.ixtenix.felis.loadingscreen.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import app.resources.ResourceIds

import androidx.appcompat.widget.AppCompatTextView

class OutlineTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var fillColor = main_theme_font_color_fill
    var outlineColor = main_theme_font_color_outline
    var outlineWidth = 0F
    /**
     * While true, invalidate() is ignored, so the color switches inside onDraw do not schedule
     * another draw.
     */
    private var isDrawing = false

    init {
        fillColor = currentTextColor
        // Indexes 0 and 1 are positions in attrIds. Both color defaults are -16777216, which is
        // 0xFF000000 as an ARGB int.
        context.obtainStyledAttributes(
            attrs,
            attrIds,
            0,
            0
        ).apply {
            outlineColor = getColor(0, main_theme_font_color_outline)
            // With no attribute set, the stroke is 0 wide.
            outlineWidth = getDimension(1, 0F)
            recycle()
        }
    }

    // Color switches made while drawing must not trigger another redraw.
    override fun invalidate() {
        if (isDrawing) return
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        isDrawing = true

        // First we draw the outline text.
        // Special effect should be applied to that TextView paint only.
        paint.apply {
            style = Paint.Style.STROKE
            strokeWidth = outlineWidth
        }.also {
            // super.setTextColor is used so that fillColor keeps the caller's color and is not
            // overwritten by the outline color.
            super.setTextColor(outlineColor)
        }
        super.onDraw(canvas)

        // We then draw the fill text
        // we have to switch back the paint to its original style
        paint.apply {
            style = Paint.Style.FILL
            strokeWidth = 0F
        }.also {
            super.setTextColor(fillColor)
        }

        // Reset only after both color switches, so the fill pass runs with invalidation allowed
        // again.
        isDrawing = false
        super.onDraw(canvas)
    }

    /**
     * Measures with the same stroke paint and outline color as the first draw pass. The paint
     * stays in stroke style until onDraw resets it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        paint.apply {
            style = Paint.Style.STROKE
            strokeWidth = outlineWidth
        }.also {
            super.setTextColor(outlineColor)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Sets De fill color, DO NOT call this if you don't want to change it.
     * Detailed explanation: because we change the text color when
     * drawing the outline, the TextView needs to remember its original value.
     * So be carefull to not call this method while drawing (onDraw method) or at any time
     * you not intend to change the text color.
     *
     * @param color The new color for the fill color.
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        fillColor = color
    }

    companion object {
        @JvmStatic
        private val attrIds: IntArray = ResourceIds.attrIds
        private const val main_theme_font_color_outline = -16777216
        private const val main_theme_font_color_fill = -16777216
    }
}
