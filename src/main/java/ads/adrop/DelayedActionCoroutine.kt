/*
 * Runs a small suspend action chosen by mode: a migration cleanup, a delegated ad request
 * coroutine, or a delayed transaction task.
 */
package ads.adrop

import androidx.datastore.core.DataMigration
import app.adrop.AdropSdk
import app.adrop.TxTask
import kotlinx.coroutines.delay

class DelayedActionCoroutine(
    private val input: Any?,
    private val mode: Int,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        when (mode) {
            0 -> {
                val migration = input as DataMigration<*>
                migration.cleanUp()
                return Unit
            }

            1 -> {
                val handler = input as AdRequestCoroutine
                return handler.invoke()
            }

            else -> {
                // Waits three seconds before queueing a TxTask built from the input string.
                delay(3000L)
                AdropSdk.getInstance().getTaskRunner()
                    .execute(TxTask(input as String, 1))
                return Unit
            }
        }
    }
}
