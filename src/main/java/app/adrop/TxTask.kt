package app.adrop

/**
 * A [Runnable] that performs cleanup operations for a specific transaction ID.
 *
 * It can release a player, remove a cached ad, or destroy a WebView, depending on the `taskCode`
 * it is initialized with.
 */
class TxTask(val txId: String, val taskCode: Int) : Runnable {

    override fun run() {
        // Any code other than 0 or 1 destroys a WebView, so unknown codes fall through to that
        // branch.
        when (taskCode) {
            RELEASE_PLAYER -> {
                val playerView = PlayerRegistry.players.remove(txId)
                if (playerView != null) {
                    val player = playerView.player
                    if (player != null) {
                        player.release()
                    }
                }
            }
            REMOVE_AD -> {
                // The ad is removed from both caches so neither can serve it again.
                AdCache.map.remove(txId)
                AdCache.lruCache.remove(txId)
            }
            else -> {
                val webView = AdWebViews.webViews.remove(txId)
                if (webView != null) {
                    // MRAID views use their own release path instead of a plain destroy.
                    if (webView is MraidBaseView) webView.release() else webView.destroy()
                }
            }
        }
    }

    companion object {
        const val RELEASE_PLAYER = 0
        const val REMOVE_AD = 1
        const val DESTROY_WEBVIEW = 2
    }
}
