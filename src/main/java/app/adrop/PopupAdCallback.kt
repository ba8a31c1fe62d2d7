/*
 * Mode 0 sends the PopupAd's id back through the activity. Any other mode reads a Boolean: true
 * stops the activity's auto rotation and false starts it.
 */
package app.adrop

import io.adrop.ads.popupAd.AdropPopupAdActivity

class PopupAdCallback(private val activity: AdropPopupAdActivity, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(res: Any?) {
        when (this.mode) {
            0 -> this.activity.sendActionResult((res as PopupAd).adId)
            else -> {
                if (res as Boolean) {
                    this.activity.stopAutoRotate()
                } else {
                    this.activity.startAutoRotate()
                }
            }
        }
    }
}
