package app.compliance

/**
 * What an ad network may know about the user, as ComplianceAdapter fills it: gender, the stored
 * value (dateOfBirth: the birth year the compliance keeps as the subject's age, -1 when missing) and
 * the age in years computed from it (age).
 */
class SubjectInfo {
    var age: String? = null
    var gender: String? = null
    var dateOfBirth: Int = -1
}
