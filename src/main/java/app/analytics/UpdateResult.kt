package app.analytics

/** Where an updater took its data from. */
enum class UpdateResult {
    LOCAL,
    REMOTE,
}
