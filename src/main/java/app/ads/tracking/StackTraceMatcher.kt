/*
 * Labels a thread, mostly with an SDK name, by testing its lower-cased name against ordered rules
 * in identify, where the first matching branch wins. Names starting with "pool-" or "thread-"
 * carry no owner, so for those identify asks containsFrame, which scans the stack for a frame
 * whose class or method name contains a substring. Anything unmatched becomes "other".
 */
package app.ads.tracking

import java.util.Locale

class StackTraceMatcher {

/**
 * Names the SDK or part of the app a thread belongs to, from its lower-cased name; the first rule
 * that matches wins. Pool and "thread-" threads say nothing in their names, so their stack frames
 * decide.
 */
fun identify(thread: Thread, stackTraceElements: Array<out StackTraceElement>): String {
	// Locale.ROOT keeps the lower-casing the same under every device locale.
	val name = thread.name.lowercase(Locale.ROOT)
	fun named(vararg parts: String) = parts.any { name.contains(it) }
	fun framed(fallback: String, vararg rules: Pair<String, String>) =
		rules.firstOrNull { containsFrame(it.first, stackTraceElements) }?.second ?: fallback
	return when {
		name.startsWith("lottie-") -> "lottie"
		name.startsWith("queue-") -> "appsflyer"
		named("firebase") -> "firebase"
		name.startsWith("cb") -> "chartboost"
		name.startsWith("backgroundhandlerthread") -> "bidmachine"
		named("fyber", "iaconcurrencyutil", "eventcollectorhandlerthread") -> "fyber"
		named("iron", "networkservice", "eventthread", "isadplayer", "mediationbackground", "adapterbackground") ||
			name in setOf("publisher-callbacks", "tt", "javabridge") -> "ironsource"
		named("adworker") -> "google"
		named("applovin") -> "applovin"
		named("bugsnag") -> "bugsnag"
		named("mbridge", "mb-", "mb_") || name.startsWith("rv-") || name.startsWith("loader:") ||
			name in setOf("networkdispatcher", "nwtthreadpool", "socketthreadpool", "report_timer", "commonthreadpool") -> "mobvista"
		named("billing") -> "billing"
		named("exo") -> "exoplayer"
		named("okhttp") -> "okhttp"
		name.startsWith("tim-") || name.startsWith("imagereader-") ||
			name in setOf("lthread", "configbootstraphandler", "pinghandlerthread", "threadpoolforeg", "yc") -> "inmobi"
		name.startsWith("binder") -> "binder"
		// Example: "pool-2-thread-1" lands here, not in the "thread-" branch below; a frame in a
		// class containing "amazon" yields "pool-amazon", and a stack with none of the keys yields
		// "pool".
		name.startsWith("pool-") -> framed("pool", "appsflyer" to "pool-appsflyer", "amazon" to "pool-amazon",
			"chartboost" to "pool-chartboost", "kidoz" to "pool-kidoz", "smaato" to "pool-smaato", "unity3d" to "pool-applifier")
		name.startsWith("thread-") -> framed("thread", "okhttp" to "thread-okhttp", "exoplayer" to "thread-exoplayer",
			"kidoz" to "thread-kidoz", "applovin" to "thread-applovin")
		name.startsWith("asynctask") -> "asynctask"
		name.startsWith("timer-") -> "timer"
		name.startsWith("gads-") -> "gads"
		else -> "other"
	}
}

/**
 * Matching is case-sensitive and returns on the first hit; an empty stack yields false.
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
