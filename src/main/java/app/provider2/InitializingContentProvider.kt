/*
 * A content provider whose only work is to run the given initializer with its context in onCreate.
 * Every data operation returns a fixed empty answer. All overrides are final, so subclasses can
 * only choose the initializer.
 */
package app.provider2

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

open class InitializingContentProvider(val initializer: (Context) -> Unit) : ContentProvider() {
    final override fun onCreate(): Boolean {
        // Fails at once instead of skipping the initializer if no context is attached.
        val context = context ?: throw IllegalStateException("context is null")
        initializer(context)
        return true
    }

    /**
     * Queries give no cursor, insert gives no Uri, and delete and update report zero rows.
     */
    final override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    final override fun getType(uri: Uri): String? = null

    final override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    final override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    final override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
