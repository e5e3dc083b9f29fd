package androidx.activity

/**
 * Invoking it calls onBackPressed() on the given dispatcher and returns nothing.
 */
public class a0_2(private val api: OnBackPressedDispatcher) : () -> Unit {
  override fun invoke() {
    api.onBackPressed()
  }
}
