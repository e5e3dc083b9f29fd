/*
 * RuntimeException subclass that only passes its message to the superclass.
 */
package hp

public class p_2(message: String) : RuntimeException(message)
