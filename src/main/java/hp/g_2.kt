/*
 * RuntimeException subclass with no message, cause or added members.
 */
package hp

public class g_2 : RuntimeException()
