package injection

import logging.MiscUtils
import java.io.File

/**
 * Orders files by their last modified time, oldest first.
 */
class LastModifiedComparator : Comparator<File> {
    override fun compare(f1: File, f2: File): Int {
        // lastModified() is 0 for a missing file, so such files sort first.
        return MiscUtils.compareNullable(f1.lastModified(), f2.lastModified())
    }
}
