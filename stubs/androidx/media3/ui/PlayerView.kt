// Stand-in for Media3 UI (not served): a view that holds a player.
package androidx.media3.ui

import android.content.Context
import android.widget.FrameLayout
import androidx.media3.common.Player

open class PlayerView(context: Context) : FrameLayout(context) {
    open var player: Player? = null
    open var useController: Boolean = true
}
