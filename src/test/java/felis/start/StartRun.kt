package felis.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.time.Duration
import testing.signWithTestValue
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent

/**
 * Starts the app as Android would (the manifest's providers, then the Application, come up with the sandbox),
 * opens the launcher activity, follows the activities it starts to resumed, then plays the engine:
 * makes each call of start.calls on the last activity by reflection, runs the main looper and
 * prints each result and every message sent to the engine.
 */
@RunWith(ProcessStartRunner::class)
class StartRun {
    @Test
    fun start() {
        startBackend()
        val app = RuntimeEnvironment.getApplication()
        // Robolectric draws no frames, so an animation would never end: the run is a device with
        // animations off (developer options), where they jump to their end.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // Activity contexts as on a device: MainActivity's display obstructions read its display.
        System.setProperty("robolectric.createActivityContexts", "true")
        println("Application: ${app.javaClass.name}")
        // The build's signing secrets are empty resources: the run signs its requests with a test value, as the tests do.
        signWithTestValue(AppServices.instance as ApplicationComponent)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        var intent: Intent? = launch
        var activity: Activity? = null
        while (intent != null) {
            // A launcher alias opens its target activity.
            val name = app.packageManager.getActivityInfo(intent.component!!, 0).let { it.targetActivity ?: it.name }
            val cls = runCatching { Class.forName(name).asSubclass(Activity::class.java) }.getOrNull()
            if (cls == null) {
                println("Stops at $name: the activity is not in the build")
                return
            }
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            println("Resumed: ${cls.name}")
            settle()
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null }
        }
        val host = activity!!
        System.getProperty("start.calls").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { call ->
            val parts = call.split(' ').filter { it.isNotEmpty() }
            val result = try {
                invoke(host, parts[0].split('.'), parts.drop(1))
            } catch (e: InvocationTargetException) {
                "threw ${e.targetException}"
            }
            settle()
            println("Call $call -> $result")
        }
        println("Messages sent to the engine: ${UnityPlayer.messages.size}")
    }

    /** The core's backend stand-in, serving on this machine, when it is in the build. */
    private fun startBackend() {
        val server = runCatching { Class.forName("backend.BackendServer") }.getOrNull() ?: return
        val instance = server.getField("INSTANCE").get(null)
        server.getMethod("start").invoke(instance)
        println("Backend stand-in: ${server.getMethod("getBaseUrl").invoke(instance)}")
    }

    /**
     * Runs the main looper for 5 s of its clock (animations and delays end), giving background
     * work a moment to post back, until it is idle.
     */
    private fun settle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun invoke(target: Any, path: List<String>, args: List<String>): Any? {
        var receiver: Any = target
        for (name in path.dropLast(1)) {
            receiver = find(receiver, name, 0).invoke(receiver) ?: error("$name returned null")
        }
        val method = find(receiver, path.last(), args.size)
        val values = method.parameterTypes.zip(args).map { (type, arg) -> convert(type, arg) }
        return method.invoke(receiver, *values.toTypedArray()).let { if (method.returnType == Void.TYPE) "done" else it }
    }

    private fun find(receiver: Any, name: String, arity: Int): Method {
        val candidates = receiver.javaClass.methods.filter { it.name == name && it.parameterCount == arity }
        // Where overloads share the arity, the all-String form is the one the engine's text maps to.
        return (candidates.firstOrNull { m -> m.parameterTypes.all { it == String::class.java } } ?: candidates.firstOrNull())
            ?.apply { isAccessible = true }
            ?: error("no method $name with $arity arguments on ${receiver.javaClass.name}")
    }

    private fun convert(type: Class<*>, arg: String): Any? = when (type) {
        String::class.java -> arg
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> arg.toInt()
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> arg.toLong()
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> arg.toFloat()
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> arg.toDouble()
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> arg.toBoolean()
        Array<String>::class.java -> arg.split(',').toTypedArray()
        else -> error("can't pass \"$arg\" as ${type.name}")
    }
}
