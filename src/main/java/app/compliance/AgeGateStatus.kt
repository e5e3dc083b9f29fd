package app.compliance

/** The user's age-gate result under the name the ads compliance adapter imports. */
typealias AgeGateStatus = app.legislation.AgeGateStatus
