/*
 * Text span that copies a Compose DrawStyle onto an Android TextPaint when the text is drawn. A
 * Fill only sets the fill style. A Stroke sets the stroke style, width, miter, join, cap and path
 * effect, converting each Compose value to its android.graphics counterpart.
 */
package app.prirodor

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class BrushSpan(val brush: DrawStyle) : CharacterStyle(),
    UpdateAppearance {
    override fun updateDrawState(paint: TextPaint?) {
        // A null paint is left untouched, so the call does nothing.
        if (paint != null) {
            // A DrawStyle that is neither Fill nor Stroke changes nothing.
            when (brush) {
                is Fill -> paint.style = Paint.Style.FILL
                is Stroke -> {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = brush.width
                    paint.strokeMiter = brush.miter
                    // A join other than the three matched ones falls back to MITER. The cap
                    // mapping below likewise falls back to BUTT.
                    paint.strokeJoin = when(brush.join) {
                        StrokeJoin.Miter -> Paint.Join.MITER
                        StrokeJoin.Round -> Paint.Join.ROUND
                        StrokeJoin.Bevel -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }
                    paint.strokeCap = when(brush.cap) {
                        StrokeCap.Butt -> Paint.Cap.BUTT
                        StrokeCap.Round -> Paint.Cap.ROUND
                        StrokeCap.Square -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }
                    // The path effect must be an Android one; it is applied to the text paint.
                    paint.pathEffect = brush.pathEffect?.asAndroidPathEffect()
                }
            }
        }
    }
}
