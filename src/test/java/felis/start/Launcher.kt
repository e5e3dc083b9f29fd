package felis.start

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The start command: runs [StartRun] under Robolectric. The engine calls come from the system
 * property start.calls, separated by ';', each a dotted getter path with arguments after spaces,
 * e.g. "getAdManager.loadInterstitialAd;getPurchaseManagerWrapper.startBuying com.example.iap1".
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(StartRun::class.java)
        result.failures.forEach { println("START FAILED: ${it.trace}") }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
