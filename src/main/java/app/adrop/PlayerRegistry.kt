package app.adrop

/**
 * A registry of active player views keyed by transaction ID.
 *
 * Releasing a player is delegated to the [AdSdk]'s executor.
 */
object PlayerRegistry {
    /**
     * Entries stay until their player is released, so a lookup finds a player still on screen.
     */
    val players = HashMap<String, androidx.media3.ui.PlayerView>()

    fun releasePlayer(txId: String) {
        // Release runs on the SDK's background executor, not on the caller's thread.
        val task = TxTask(txId, TxTask.RELEASE_PLAYER)
        AdSdk.getInstance().handler.execute(task)
    }
}
