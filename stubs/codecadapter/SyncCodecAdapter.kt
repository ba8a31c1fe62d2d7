// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package codecadapter

import android.media.MediaCodec
import codec.CodecAdapter

class SyncCodecAdapter(val codec: MediaCodec) : CodecAdapter
