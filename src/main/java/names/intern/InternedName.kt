/*
 * Plain Named implementation holding the name given at construction.
 */
package names.intern

class InternedName(override val name: String) : Named
