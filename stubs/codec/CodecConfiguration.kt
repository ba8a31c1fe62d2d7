// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package codec

import android.media.MediaCodecInfo
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface

class CodecConfiguration(
    val codecInfo: MediaCodecInfo,
    val mediaFormat: MediaFormat,
    val surface: Surface?,
    val crypto: MediaCrypto?,
)
