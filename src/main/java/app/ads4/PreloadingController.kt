package app.ads4

/**
 * Marks a selector controller whose adapters are set up before each selector runs.
 */
interface PreloadingController
