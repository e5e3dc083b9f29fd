package extensions

import androidx.fragment.app.FragmentActivity
import component.Component

/**
 * An optional part of the activity found by service lookup (ActivityServiceProvider), loaded with
 * the activity before the game wall binding takes it.
 */
interface ActivityExtension : Component<FragmentActivity>
