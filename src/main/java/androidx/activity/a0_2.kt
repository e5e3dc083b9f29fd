package androidx.activity

/**
 * Invoking it calls b() on the given e0_2 and returns nothing.
 */
public class a0_2(private val api: e0_2) : () -> Unit {
  override fun invoke() {
    api.b()
  }
}
