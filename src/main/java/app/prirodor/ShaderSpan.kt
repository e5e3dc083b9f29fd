/*
 * Text span that paints text with a Compose ShaderBrush at a fixed alpha, creating the shader from
 * a size supplied through sizeState.
 */
package app.prirodor

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush

import textutil.CommonUtils

class ShaderSpan(
    private val shaderBrush: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {

    val sizeState: MutableState<Size> = mutableStateOf(Size.Unspecified)

    /**
     * Derived state recomputes the shader only when sizeState changes. An unspecified or empty
     * size gives null, so no shader is applied to the paint.
     */
    private val shader: State<android.graphics.Shader?> = derivedStateOf {
        val size = sizeState.value

        if (size != Size.Unspecified && !size.isEmpty()) {
            shaderBrush.createShader(size)
        } else {
            null
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        CommonUtils.applyTextAlpha(paint, alpha)
        paint.shader = shader.value
    }
}
