package felis.start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric as Android starts a process: the backend stand-in serves on this machine and the app's
 * hosts point at it before anything builds the graph ([ProcessStart.startBackend]); the manifest's
 * content providers are created before Application.onCreate (plain Robolectric creates none); then
 * [ProcessStart.prepare] runs. The sandbox
 * is shared, so the provider setting is undone after each test and other tests' runs are left as
 * they were. A class holds one test: a second process start in the same JVM would find the first
 * one's singletons.
 */
class ProcessStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var sandbox: Sandbox? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        this.sandbox = sandbox
        installContentProviders(sandbox, true)
        sandbox.bootstrappedClass<Any>(ProcessStart::class.java).getMethod("startBackend").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
        // Before the main looper runs what the providers posted.
        sandbox.bootstrappedClass<Any>(ProcessStart::class.java).getMethod("prepare").invoke(null)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        super.finallyAfterTest(method)
        sandbox?.let { installContentProviders(it, false) }
    }

    private fun installContentProviders(sandbox: Sandbox, install: Boolean) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, install)
    }
}
