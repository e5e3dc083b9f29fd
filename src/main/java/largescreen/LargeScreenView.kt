package largescreen

import androidx.fragment.app.FragmentActivity
import component.Component
import kotlinx.coroutines.flow.StateFlow

/**
 * Activity component exposing the device's current fold state as a StateFlow.
 */
interface LargeScreenView : Component<FragmentActivity> {
    val foldState: StateFlow<FoldState>
}
