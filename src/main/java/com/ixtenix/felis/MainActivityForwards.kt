package com.ixtenix.felis

/**
 * Hands [orientation] to the activity's setRequestedOrientation (its fold handling keeps the
 * requested orientation for folded devices); returns Unit, as the merged lambdas that call it expect.
 */
fun MainActivity.Companion.forwardSetRequestedOrientation(activity: MainActivity, orientation: Int): Any =
    activity.setRequestedOrientation(orientation)
