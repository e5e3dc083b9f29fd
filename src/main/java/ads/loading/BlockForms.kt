package ads.loading

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

// The names the mediation blocks use: what a block does with the processor at the head of its
// queue, which pass of the block runs, the block's type, and the property form of AdAdapter's isReady (the others are in
// ad.selection's BlockSelectorForms).

/** STOP leaves the processor at the head for the next run; SKIP drops it; LOAD drops and loads it. */
enum class SelectionAction {
    STOP,
    SKIP,
    LOAD,
}

typealias SelectAction = SelectionAction

/** A block's first pass stops at its first header-bidding renderer; the second goes on from it. */
enum class BlockIteration {
    FIRST,
    SECOND,
}

/** A block's type: the implementation id of its block config. */
typealias PurchaseRepository = String

internal val AdAdapter.isReady: Boolean get() = isReady()
