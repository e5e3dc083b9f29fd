/*
 * Runs one of several jobs picked by kind, casting target and argument to what that job needs.
 * Kind 0 hands a purchase list to each listener of a PurchaseNotifier, 1 calls x on target, 2
 * opens an HTTP connection to a URL, 3 records an entry looked up by id through a dispatcher, and
 * any other kind invokes a method reflectively. The three-argument constructor accepts any kind;
 * the other two fix kind at 2 and 3.
 */
package app.billing

import app.network.UrlRequester
import java.io.ByteArrayOutputStream
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs one of several tasks; [kind] selects the task and the meaning of [target] and [argument].
 */
class TaskRunnable : Runnable {
    val kind: Int
    val target: Any?
    val argument: Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * Looks up the entry for the id held in target; only when it exists and b() is true does it,
     * under dispatcher.c's lock, put the entry in map f and the result of n7.h_2.a in map g, both
     * keyed by c2.f_2.m of the entry.
     */
    private fun trackWorkSpec() {
        val dispatcher = argument as q7.a_2
        val workSpec = dispatcher.a.f.c(target as String)
        if (workSpec != null && workSpec.b()) {
            synchronized(dispatcher.c) {
                dispatcher.f.put(c2.f_2.m(workSpec), workSpec)
                val job = n7.h_2.a(dispatcher.h, workSpec, dispatcher.b.a(), dispatcher)
                dispatcher.g.put(c2.f_2.m(workSpec), job)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val notifier = target as PurchaseNotifier
                val purchases = argument as List<Nothing>
                synchronized(notifier.purchasesListeners) {
                    ArrayList(notifier.purchasesListeners)
                }.forEach {
                    it.onPurchases(purchases)
                }
            }
            1 -> (target as kotlinx.coroutines.c_2<Unit>).x(argument as iq.d_2, Unit)
            2 -> {
                val requester = argument as UrlRequester
                var connection: HttpURLConnection? = null
                try {
                    connection = URL(requester.passThrough(target as String)).openConnection() as HttpURLConnection
                    // Both timeouts are in milliseconds, so reading and connecting give up after
                    // 30 seconds.
                    connection.readTimeout = 30000
                    connection.connectTimeout = 30000
                    connection.setRequestProperty("USER-AGENT", "")
                    // Only codes above 400, such as 404 or 500, copy the error stream into memory;
                    // 400 and below skip it.
                    if (connection.responseCode > 400) {
                        val errorStream = connection.errorStream
                        val stream = ByteArrayOutputStream()
                        b7.j_2.g1(errorStream, stream)
                        String(stream.toByteArray())
                    }
                } catch (e: Exception) {
                    // Request failures are ignored.
                    connection?.disconnect()
                } finally {
                    connection?.disconnect()
                }
            }
            3 -> trackWorkSpec()
            else -> {
                try {
                    // When d is non-null it is invoked with four arguments, the last being the
                    // reason text; otherwise e is invoked with three.
                    val method: Method? = u2.d_2.d
                    if (method != null) {
                        method.invoke(target, argument, false, "AppCompat recreation")
                    } else {
                        u2.d_2.e.invoke(target, argument, false)
                    }
                } catch (e: RuntimeException) {
                    // Only an exception whose class is exactly RuntimeException and whose message
                    // starts with "Unable to stop" is rethrown; a subclass such as
                    // IllegalStateException with that message is swallowed like any other failure.
                    if (e.javaClass == RuntimeException::class.java && e.message != null &&
                        e.message!!.startsWith("Unable to stop")
                    ) {
                        throw e
                    }
                } catch (e: Throwable) {
                    // Any other failure is ignored.
                }
            }
        }
    }

    constructor(requester: UrlRequester, url: String, extra: String) {
        kind = 2
        argument = requester
        target = url
    }

    constructor(dispatcher: q7.a_2, workSpecId: String) {
        kind = 3
        argument = dispatcher
        target = workSpecId
    }
}
