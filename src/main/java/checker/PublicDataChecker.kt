package checker

import com.a11.compliance.api.ComplianceChecker

/** A regulation's checker under which the IAB TCF data may be read by other apps' SDKs. */
interface PublicDataChecker : ComplianceChecker
