// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package exoplayer

import player.MediaMetadata

class ComponentListener {
    @JvmField val player = Player()

    class Player {
        @JvmField val mediaMetadata = MediaMetadata()
    }
}
