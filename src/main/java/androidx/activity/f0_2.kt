/*
 * Function object that calls d() on the wrapped e0_2 when invoked.
 */
package androidx.activity

public class f0_2(private val api: e0_2) : () -> Unit {
  override fun invoke() {
    api.d()
  }
}
