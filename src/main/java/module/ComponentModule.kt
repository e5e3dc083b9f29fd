package module

/**
 * The module argument O7AdsNavidad hands to the ad component (`ComponentModule(2)`); the
 * component keeps no part of it. Written from that call.
 */
class ComponentModule(val type: Int)
