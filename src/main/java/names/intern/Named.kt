/*
 * Anything that exposes a read-only name, such as the interned names.
 */
package names.intern

interface Named {
    val name: String
}
