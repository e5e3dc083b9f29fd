package com.ixtenix.felis.core.info.uid.share

import v2.b_2

/**
 * Adds no behaviour of its own; everything comes from b_2.
 */
class LocalUidFileProvider : b_2() {
    companion object
}
