// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package storage

import android.content.Context

class EventDatabaseHelper(val context: Context, val name: String, val version: Int) {
    companion object {
        const val SCHEMA_VERSION = 1
    }
}
