package com.ixtenix.felis.share.util

import v2.b_2

/**
 * Declares no members of its own; all behaviour comes from b_2.
 */
class ShareFileProvider : b_2()
