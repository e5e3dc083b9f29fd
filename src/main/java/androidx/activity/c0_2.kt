/*
 * Function object that dispatches on kind: 0 calls b() on an e0_2, 1 clears a ValueHolder's value,
 * and any other kind copies certificates from a wq.g_2 into a new list.
 */
package androidx.activity

import java.security.cert.Certificate
import java.security.cert.X509Certificate

import state.ValueHolder

/**
 * Runs one of three actions, chosen by [kind]; the last one returns the peer certificates
 * as [X509Certificate]s.
 */
public class c0_2(private val kind: Int, private val target: Any) : () -> Any? {
  public override fun invoke(): Any? {
    when (kind) {
      0 -> {
        (target as e0_2).b()
        return Unit
      }
      1 -> {
        (target as ValueHolder).value = null
        return Unit
      }
      else -> {
        // The !! throws NullPointerException when e is null.
        val source: rq.p_2 = (target as wq.g_2).e!!
        val iterable: Iterable<Certificate> = source.a()
        // Presizes from the collection size when available, otherwise starts with capacity 10.
        val list: MutableList<X509Certificate> =
            ArrayList<X509Certificate>(if (iterable is Collection<*>) iterable.size else 10)
        for (certificate: Certificate  in iterable) {
          // A certificate that is not an X509Certificate raises ClassCastException here.
          list.add(certificate as X509Certificate )
        }
        return list
      }
    }
  }
}
