/*
 * Declares the contract for publishing a display's safe-area insets and obstruction areas as state
 * flows, plus the lifecycle calls an implementation needs.
 */
package app.lazy

import android.view.View
import app.model.ObstructionArea
import kotlinx.coroutines.flow.StateFlow

interface DisplayObstructions {

    fun finishInit(rootView: View)
    fun onAttachedToWindow()
    fun enableCutoutMode()

    val safeArea : StateFlow<SafeArea>
    val detailedObstructions : StateFlow<DetailedObstructions>


    data class SafeArea(val top : Int, val bottom : Int, val left : Int, val right : Int)

    data class DetailedObstructions(val safeArea: SafeArea, val obstructionAreas: List<ObstructionArea>)
}
