package app.compliance

/**
 * What an ad network may know about the user, as ComplianceAdapter fills it: gender, the raw age
 * value (dateOfBirth, -1 when missing) and the year computed from it (age).
 */
class SubjectInfo {
    var age: String? = null
    var gender: String? = null
    var dateOfBirth: Int = -1
}
