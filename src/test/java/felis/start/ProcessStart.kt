package felis.start

import android.content.pm.Signature
import backend.BackendServer
import android.content.pm.SigningInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What [ProcessStartRunner] does in the sandbox once the Application is created. */
object ProcessStart {
    /** The backend stand-in, started before the providers so that the graph's hosts point at it. */
    @JvmStatic
    fun startBackend() {
        BackendServer.start()
    }

    @JvmStatic
    fun prepare() {
        // Android installs no app unsigned; Robolectric's package has no signer, so it gets a test one.
        val app = RuntimeEnvironment.getApplication()
        val signature = Signature("746573742d7369676e6572")
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.signatures = arrayOf(signature)
        info.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(signature)) }
        // Android names the app's default process after its package (WorkManager runs work only there).
        app.applicationInfo.processName = app.packageName
        // The app's crash reporters end the process on an uncaught exception: it is printed first.
        val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            println("Uncaught on ${thread.name}: ${e.stackTraceToString()}")
            crashHandler?.uncaughtException(thread, e)
        }
    }
}
