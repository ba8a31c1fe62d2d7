/*
 * run casts target to AdPlayerView and passes visible to applyVisibility, so the task must be
 * built with a player.
 */
package ui

import app.adrop.AdPlayerView

/** Posted by a player when its ad arrives (5): shows the player, or hides it when nothing came. */
class ViewToggleTask(private val target: Any, private val visible: Boolean, private val kind: Int) : Runnable {
    override fun run() {
        AdPlayerView.applyVisibility(target as AdPlayerView, visible)
    }
}
