/*
 * Holds one process-wide, nullable ComplianceModule reference shared across the app.
 */
package app.di

object AppHolder {
    @JvmField var instance: ComplianceModule? = null
}
