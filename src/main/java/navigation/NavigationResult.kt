/*
 * Parcelable result code and optional extras stored in a back stack entry's saved state.
 */
package navigation

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavigationResult(val resultCode: Int, val data: Bundle?) : Parcelable
