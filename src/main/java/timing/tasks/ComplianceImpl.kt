package timing.tasks

/**
 * A named queue of [TimedTask]s, as DurationFormat.log names it; only the name is read.
 */
class ComplianceImpl(val name: String)
