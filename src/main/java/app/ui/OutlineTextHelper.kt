package app.ui

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import com.ixtenix.felis.loadingscreen.core.ui.OutlineTextView
import com.ixtenix.mytalkingtomfriends2.aligames.R

/**
 * Sets text on an OutlineTextView, turning literal backslash-n pairs into real newlines. Colors
 * fall back to resource colors and are forced opaque.
 */
fun OutlineTextView.setTextAndColors(
    text: String,
    @ColorInt textColor: Int = -0x1,
    @ColorInt outlineColor: Int = -0x1
) {
    val myText = text.replace("\\n", "\n")
    // For "A\\nB" the text becomes "A\nB", which has two lines, so maxLines is 2.
    maxLines = myText.lines().size
    this.text = myText

    @ColorInt val intTextColor =
        if (textColor == -0x1) ContextCompat.getColor(context, R.color.fls_ls_text_color) else textColor
    @ColorInt val intOutlineColor = if (outlineColor == -0x1) {
        ContextCompat.getColor(context, R.color.fls_ls_text_outline_color)
    } else {
        outlineColor
    }
    @Dimension val outlineWidth = resources
        .getDimensionPixelSize(R.dimen.fls_ls_text_outline_width)
        .toFloat()

    // The OR sets the alpha byte to 0xFF, so 0x00112233 becomes 0xFF112233. Because -0x1 is opaque
    // white, passing white explicitly still selects the resource default.
    setTextColor(-0x1000000 or intTextColor)
    this.outlineColor = -0x1000000 or intOutlineColor
    this.outlineWidth = outlineWidth
}
