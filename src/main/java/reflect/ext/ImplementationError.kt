/*
 * An Error subclass that carries only a message string.
 */
package reflect.ext

public class ImplementationError(message: String) : Error(message)
