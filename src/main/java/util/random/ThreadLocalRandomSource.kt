/*
 * Overrides f() to return the calling thread's ThreadLocalRandom instance.
 */
package util.random

import aq.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource: a_2() {
    override fun f(): Random = ThreadLocalRandom.current()
}
