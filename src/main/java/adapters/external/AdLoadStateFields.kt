package adapters.external

import app.ads.api.AdLoadState
import kotlin.time.Duration

// AdLoadState's data under the names the adapter commons read it.

/** The failed initialization's first key: its primary key. */
internal val AdLoadState.Keys.first: String? get() = primaryKey

/** The failed initialization's second key: its secondary key. */
internal val AdLoadState.Keys.second: String? get() = secondaryKey

/** How long the network asks to be waited for before loading: its starting time. */
internal val AdLoadState.Waiting.duration: Duration? get() = startingTime
