/*
 * Concrete InvalidStateEvent that passes its tag, param2 and data straight to the abstract base.
 */
package app.analytics

internal class DefaultInvalidStateEvent(
    tag: String,
    param2: String? = null,
    data: String? = null,
): InvalidStateEvent(
    tag,
    param2,
    data)
