/*
 * Returns the same Named for equal strings, creating an InternedName on the first request.
 */
package names.intern

import java.util.concurrent.ConcurrentHashMap

object NameInterner {

    // One shared instance per name.
    private val names = ConcurrentHashMap<String, Named>()

    @JvmStatic
    fun intern(name: String): Named {
        return names.getOrPut(name) { InternedName(name) }
    }
}
