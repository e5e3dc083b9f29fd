package app.ads.tracking

class StackTraceMatcher {

/**
 * Substring match on class or method name; false for an empty array.
 */
fun containsFrame(something: String, stackTraceElements: Array<out StackTraceElement>): Boolean {
	stackTraceElements.forEach { e ->
		// Check both class and method name.
		when {
			e.className.contains(something) -> return true
			e.methodName.contains(something) -> return true
		}
	}
	return false
}
}
