package fm.castbox.player

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * Stand-in for Castbox's playlist provider (authority fm.castbox.player, path playlist/): one row for each
 * queued episode of the player stand-in, key = eid and value = episode JSON. Read only.
 */
class PlaylistProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(arrayOf("key", "value"))
        for ((eid, json) in CastBoxPlayerProxyService.player.playlist()) {
            cursor.addRow(arrayOf(eid, json))
        }
        return cursor
    }

    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/vnd.fm.castbox.playlist"

    override fun insert(uri: Uri, values: ContentValues?): Uri = throw UnsupportedOperationException("read only")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = throw UnsupportedOperationException("read only")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
            throw UnsupportedOperationException("read only")
}
