// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package audio

import android.media.AudioAttributes

object AudioApi29 {
    @JvmStatic
    fun setCapturePolicy(builder: AudioAttributes.Builder, policy: Int) {
        builder.setAllowedCapturePolicy(policy)
    }
}
