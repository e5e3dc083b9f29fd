package selector

/**
 * The kinds of ad selector, one per mediation; a selector config is keyed by the [id] of its kind.
 * Those that run their adapters through ad providers (the hybrid and dynamic mediations) say so
 * with [supportsAdProviders]; the block mediation runs its own blocks.
 */
enum class AdSelectorType {
    BLOCK_MEDIATION_MAX_PRICE_01,
    DYNAMIC_MEDIATION_01,
    HYBRID_MEDIATION_01,
    OPTIMIZED_HYBRID_MEDIATION_01;

    val id: String
        get() = name

    fun supportsAdProviders(): Boolean = this != BLOCK_MEDIATION_MAX_PRICE_01
}
