package app.callbacks

/**
 * Second half of [ComplianceImpl.isCollectionReady].
 *
 * The stored flag is only read when collection is allowed.
 *
 * @param compliance the [ComplianceImpl] instance.
 */
internal suspend fun collectionReadyContinuation(compliance: ComplianceImpl): Boolean {
    val collectionAllowed = compliance.preferenceCollectorController.canShow()
    // A missing stored flag defaults to false, so ready requires both permission and a previously
    // saved true value.
    val hasStateBeenCollected = collectionAllowed && compliance.sharedPreferenceDataProvider
        .getBoolean("O7Compliance_HasStateBeenCollected", false)
    return collectionAllowed && hasStateBeenCollected
}
