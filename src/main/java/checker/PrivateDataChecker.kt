package checker

import com.a11.compliance.api.ComplianceChecker

/** A regulation's checker under which the IAB TCF data stays private to the app. */
interface PrivateDataChecker : ComplianceChecker
