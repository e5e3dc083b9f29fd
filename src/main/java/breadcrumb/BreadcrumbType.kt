package breadcrumb

/**
 * Kind of a breadcrumb; a reporter maps each one by its upper-case name (Bugsnag's BreadcrumbType).
 */
enum class BreadcrumbType {
    Navigation,
    Request,
    Process,
    Log,
    User,
    State,
    Error,
    Manual,
}
