/*
 * An ArrayList subclass for strings only; its lookup and remove overrides just call the inherited
 * ArrayList versions.
 */
package app.networking

// List of strings produced by StringListAdapter
class StringOnlyList : ArrayList<String>() {
    override fun contains(element: String) = super.contains(element)
    override fun indexOf(element: String) = super.indexOf(element)
    override fun lastIndexOf(element: String) = super.lastIndexOf(element)
    override fun remove(element: String) = super.remove(element)
}
