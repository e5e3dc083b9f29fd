/*
 * Answers a caller with a content URI for the ".uid" file in app storage, granting read access. If
 * the file is missing or no URI is produced, it returns a canceled result instead. Every path
 * finishes the activity at once.
 */
package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import java.io.File

// Returns a readable content URI for the local UID file as this activity's result.
class LocalUidFileProviderActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The action string is built from the package name, so each installed package replies with
        // its own action.
        val fileProxyIntent = Intent(packageName + ".ACTION_RETURN_FILE")

        val uidFile = File(filesDir, ".uid")

        if (!uidFile.exists()) {
            fileProxyIntent.setDataAndType(null, "")
            setResult(RESULT_CANCELED, fileProxyIntent)
            finish()
            return
        }

        // FileProvider throws IllegalArgumentException if this authority or the file's directory
        // is not configured for a provider.
        val uri = FileProvider.getUriForFile(
            this,
            "$packageName.o7uid.fileprovider",
            uidFile,
        )

        if (uri != null) {
            uri.path
            fileProxyIntent.setDataAndType(uri, contentResolver.getType(uri))
            // Lets the receiving app read the URI without holding a permission of its own.
            fileProxyIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setResult(RESULT_OK, fileProxyIntent)
        } else {
            fileProxyIntent.setDataAndType(null, "")
            setResult(RESULT_CANCELED, fileProxyIntent)
        }

        finish()
    }

    private companion object
}
