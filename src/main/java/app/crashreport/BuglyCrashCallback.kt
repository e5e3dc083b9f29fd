package app.crashreport

import com.tencent.bugly.crashreport.CrashReport

internal class BuglyCrashCallback(private val reporter: BuglyErrorReporter) : CrashReport.CrashHandleCallback() {

    override fun onCrashHandleStart(
        crashType: Int,
        errorType: String,
        errorMessage: String,
        errorStack: String
    ): Map<String, String> {
        // Channel and device model are filled in at crash time, only when the component resolves.
        val contextComponent = reporter.contextComponent.value
        if (contextComponent != null) {
            val screenProperties = contextComponent.environmentInfo().getScreenProperties()
            val appStoreGroup = contextComponent.environmentInfo().getAppStoreGroup()
            CrashReport.setAppChannel(reporter.context, appStoreGroup)
            CrashReport.setDeviceModel(reporter.context, screenProperties.getDeviceName())
        }
        // No extra key-value data is attached to the crash report.
        return emptyMap()
    }
}
