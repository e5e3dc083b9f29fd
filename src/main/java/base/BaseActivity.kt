package base

import androidx.fragment.app.FragmentActivity

/**
 * The app's base activity: a FragmentActivity, so subclasses get lifecycleScope and fragments.
 */
abstract class BaseActivity : FragmentActivity()
