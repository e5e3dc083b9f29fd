package com.ixtenix.felis.core.info

/**
 * Kind of build the app runs as: the store kind ([GPLAY], [SALES]) read from the store group, or the
 * development stage that performance reports name.
 */
enum class AppBuildType {
    GPLAY,
    SALES,
    DEBUG,
    PROD,
    RELEASE,
    UNKNOWN,
}
