package com.ixtenix.felis.share.util

import androidx.core.content.FileProvider

/**
 * Declares no members of its own; all behaviour comes from FileProvider.
 */
class ShareFileProvider : FileProvider()
