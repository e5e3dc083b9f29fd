package stop

/**
 * The force-stop condition, whose stop ends a selection as interrupted (as the hybrid selector
 * reads it): AdStopPolicy under the name the block selector uses.
 */
typealias InterruptedStopPolicy = ads5.AdStopPolicy
