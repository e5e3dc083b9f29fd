package zenvario

/**
 * A request that FelisZenvaRio hands to the anti-addiction service's process().
 */
interface ProcessRequest
