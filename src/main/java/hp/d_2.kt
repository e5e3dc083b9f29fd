/*
 * NullPointerException subclass that only passes its message to the superclass.
 */
package hp

internal class d_2(message: String) : NullPointerException(message)
