/*
 * Maps a zip entry name to a file under root, rejecting names that escape it.
 */
package app.compliance3

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipException

internal object ZipEntryResolver {
    @JvmStatic
    fun resolveZipEntry(root: File, entry: ZipEntry): File {
        val name = entry.getName()
        val file = File(root, name)

        // The appended separator also rejects root itself and siblings such as rootOther, not just
        // names like ../x.
        if (!file.canonicalPath.startsWith(root.canonicalPath + File.separator)) {
            throw ZipException("Illegal name: $name")
        }

        return file
    }
}
