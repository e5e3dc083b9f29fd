package app.ads

/** The user's age-gate result under the name the external adapters import. */
typealias AgeGateStatus = app.legislation.AgeGateStatus
