/*
 * Pairs an enabled flag with an optional icon name, defaulting to null.
 */
package app.model

data class ChangeableIcons(val enabled: Boolean, val iconName: String? = null)
