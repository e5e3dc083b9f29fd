package androidx.activity

/**
 * Runs one of two callbacks, chosen by [kind].
 */
public class b0_2(private val kind: Int, private val target: Any) : () -> Unit {
  public override fun invoke() {
    // Any kind other than 0 takes the second branch; a target of the wrong type throws
    // ClassCastException.
    when (kind) {
      0 -> (target as e0_2).onBackCancelled()
      else -> (target as androidx.compose.ui.focus.k_2).e0()
    }
  }
}
