package app.compliance3

import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.e0_2
import androidx.core.view.g1_2
import androidx.core.view.r1_2
import androidx.core.view.s1_2
import androidx.core.view.t1_2

fun applyEdgeToEdge(window: Window, contentView: View) {
    g1_2.a(window, false)

    val controller = e0_2(contentView)

    // Chooses by API level: 30 and up, 26 to 29, or below 26.
    val helper = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
            t1_2(window, controller)

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
            s1_2(window, controller)

        else ->
            r1_2(window, controller)
    }

    // All three branches receive the same system-bars inset type.
    helper.H(WindowInsetsCompat.Type.systemBars())
    helper.R()
}
