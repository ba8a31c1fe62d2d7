// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package codec

import android.media.MediaCodecInfo

interface CodecListSource {
    fun codecCount(): Int
    fun codecInfoAt(index: Int): MediaCodecInfo
    fun isSecureDecoderExplicit(): Boolean
    fun isFeatureSupported(feature: String?, mimeType: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean
    fun isFeatureRequired(feature: String, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean
}
