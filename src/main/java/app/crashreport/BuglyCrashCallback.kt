/*
 * Runs when Bugly starts handling a crash and, if the reporter's app component resolves, sets the
 * report's app channel to the app store group and its device model to the device name before the
 * report is sent.
 */
package app.crashreport

import com.tencent.bugly.crashreport.CrashReport

internal class BuglyCrashCallback(private val reporter: BuglyErrorReporter) : CrashReport.CrashHandleCallback() {

    override fun onCrashHandleStart(
        crashType: Int,
        errorType: String,
        errorMessage: String,
        errorStack: String
    ): Map<String, String> {
        // Reading the lazy value resolves the component on first use, which needs the reporter's
        // context to have been stored by load.
        val contextComponent = reporter.contextComponent.value
        if (contextComponent != null) {
            val deviceInfo = contextComponent.environmentInfo().deviceInfo
            val appStoreGroup = contextComponent.environmentInfo().appStoreGroup
            CrashReport.setAppChannel(reporter.context, appStoreGroup)
            CrashReport.setDeviceModel(reporter.context, deviceInfo.deviceName)
        }
        // The callback adds no extra key-value data to the crash report.
        return emptyMap()
    }
}
