package app.adrop

import android.content.ContextWrapper

/**
 * Asynchronous image preloader.
 */
abstract class ImagePreloader {
    companion object {
        @JvmField
        val defaultFlags = 0

        /**
         * The cache gets one eighth of the maximum heap, measured in kilobytes; for a 256 MB heap
         * that is 32768.
         */
        private val MAX_CACHE_SIZE = (Runtime.getRuntime().maxMemory() / 1024).toInt() / 8
        private val memoryCache = BitmapCache(MAX_CACHE_SIZE)

        /**
         * Preloads an image from a URL.
         *
         * @param context Android context
         * @param url Image URL; when empty, [onPreloaded] is called right away
         * @param onPreloaded Completion callback
         */
        fun preloadImage(
            context: ContextWrapper,
            url: String,
            onPreloaded: () -> Unit
        ) {
            // An empty URL counts as already preloaded, so the callback still runs, synchronously
            // on the caller's thread.
            if (url.isEmpty()) {
                onPreloaded()
                return
            }

            // Downloading runs on the SDK task runner, so onPreloaded is called later and possibly
            // on another thread.
            AdSdk.sdkHolder.instance.taskRunner.launch {
                ImageDownloader(
                    context = context,
                    url = url,
                    onComplete = onPreloaded
                ).download()
            }
        }
    }
}
