/*
 * Defaults to using the store overlay with no welcome screen icons.
 */
package app.model

data class WelcomeScreenConfig(
    val useStoreOverlay: Boolean = true,
    val welcomeScreenIcons: List<WelcomeScreenIcon> = emptyList()
)
