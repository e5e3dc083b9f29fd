/*
 * Declares an abstract base type whose only member is an empty companion object.
 */
package ads

abstract class ModuleRegistry {

    companion object
}
