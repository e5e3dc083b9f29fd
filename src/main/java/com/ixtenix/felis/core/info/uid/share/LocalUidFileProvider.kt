package com.ixtenix.felis.core.info.uid.share


/**
 * Adds no behaviour of its own; everything comes from androidx.core.content.FileProvider.
 */
class LocalUidFileProvider : androidx.core.content.FileProvider() {
    companion object
}
