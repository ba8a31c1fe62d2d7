// Stand-in for media3 (not served in a version aapt v1 can link): a player error.
package androidx.media3.common

open class PlaybackException(message: String? = null) : Exception(message)
