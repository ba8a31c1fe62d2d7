// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package audio

import android.media.AudioAttributes

object AudioApi32 {
    @JvmStatic
    fun setSpatialization(builder: AudioAttributes.Builder, behavior: Int) {
        builder.setSpatializationBehavior(behavior)
    }
}
