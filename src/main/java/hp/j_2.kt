/*
 * Documented annotation kept in class files and declared with an empty target list.
 */
package hp

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target()
public annotation class j_2
