/*
 * Opens a named Preferences DataStore for a context and offers a blocking way to edit it.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

class DataStoreHolder(
    val context: Context,
    val name: String,
) {
    /**
     * A corrupt file is replaced by empty preferences instead of failing reads, and no migrations
     * run; the SupervisorJob keeps one failed child from cancelling the store's IO scope.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = name,
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
        produceMigrations = { emptyList() },
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    )
    val local = ThreadLocal<Any>()
    val dataStore: DataStore<Preferences> = context.dataStore

    fun updateData(transform: (MutablePreferences) -> Unit) {
        // runBlocking holds the calling thread until the edit is written, so a call from the main
        // thread freezes the UI for the whole write; the transform runs inside DataStore's atomic
        // read-modify-write.
        runBlocking {
            dataStore.edit { transform(it) }
        }
    }
}
