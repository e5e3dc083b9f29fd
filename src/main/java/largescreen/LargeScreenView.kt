package largescreen

import androidx.fragment.app.FragmentActivity
import component.Loadable
import kq.z0_2

interface LargeScreenView : Loadable<FragmentActivity> {
    /**
     * Each emission drives the orientation chosen in LargeScreenActivityHandler.onCreate.
     */
    val foldState: z0_2<FoldState>
}
