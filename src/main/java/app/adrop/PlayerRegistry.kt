package app.adrop

import java.util.WeakHashMap

/**
 * A registry of active player views keyed by transaction ID.
 *
 * Releasing a player is delegated to the [AdSdk]'s executor.
 */
object PlayerRegistry {
    /**
     * Weak keys let entries vanish when no other code holds the transaction ID.
     */
    val players = WeakHashMap<String, androidx.media3.ui.PlayerView>()

    fun releasePlayer(txId: String) {
        // Release runs on the SDK's background executor, not on the caller's thread.
        val task = TxTask(txId, TxTask.RELEASE_PLAYER)
        AdSdk.getInstance().handler.execute(task)
    }
}
