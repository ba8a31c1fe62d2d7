/*
 * Handles dialog button clicks for the editor, with mode choosing the action: re-enabling the
 * watermark, watching a rewarded ad, or subscribing. Any other mode forwards to a static presenter
 * handler. The ad path reuses the ad already in AdHolder.current when it has a non-empty adId.
 * Otherwise it replaces that ad with a newly loaded one, whose listener receives the loading
 * dialog and the reward action.
 */
package app.dispatch

import adloader.AdLoader
import ads.AdHolder
import ads.AdShowListener
import ads.RewardCallback
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import callbacks.AdLoadListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.shop.SubscribeActivity
import com.zenrenia.timestamp.view.upload.EditorActivity

/**
 * activity is cast per mode: to EditorActivity for modes 0 to 2, and to the presenter type
 * otherwise.
 */
class DialogClickListener(@JvmField val activity: Any?, @JvmField val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val target = activity
        when(mode) {
            // Cancels the dialog and turns the watermark switch back on.
            0 -> {
                dialog.cancel()
                (target as EditorActivity).watermarkSwitch.isChecked = true
            }
            1 -> {
                val editorActivity: Activity = target as EditorActivity
                dialog.cancel()
                val alertDialogBuilder = MaterialAlertDialogBuilder(editorActivity)
                alertDialogBuilder.setTitle(R.string.loading)
                alertDialogBuilder.setMessage(R.string.loading_ad)
                alertDialogBuilder.setCancelable(false)
                val loadingDialog = alertDialogBuilder.create()
                // LoadingDialogAction mode 0 receives the loading dialog, and ActivityAction mode
                // 0 serves as the reward action on both paths below.
                val onAdLoaded = LoadingDialogAction(0, editorActivity, loadingDialog)
                val onRewarded = ActivityAction(editorActivity, 0)
                // Show the already loaded ad if there is one.
                val currentAd = AdHolder.current
                // Every link in the chain may be null, and only a non-empty adId counts as loaded.
                // In that case a fresh AdShowListener is set before showing, and the method
                // returns.
                if (currentAd != null) {
                    val response = currentAd.response
                    if (response != null) {
                        val content = response.content
                        if (content != null) {
                            val adId = content.adId
                            if (adId != null && adId.length > 0) {
                                currentAd.listener = AdShowListener()
                                currentAd.show(editorActivity, RewardCallback(onRewarded, 0))
                                return
                            }
                        }
                    }
                }
                // Otherwise the loading dialog goes to the UI thread through DialogRunnable mode 1
                // and any previous ad is destroyed. The new loader is then stored in
                // AdHolder.current and given its listener before load is called.
                editorActivity.runOnUiThread(DialogRunnable(loadingDialog, 1))
                AdHolder.current?.destroy()
                val newAd = AdLoader(editorActivity)
                AdHolder.current = newAd
                newAd.listener = AdLoadListener(onAdLoaded, editorActivity, onRewarded, 11)
                newAd.load()
            }
            // Same as mode 0, and then opens SubscribeActivity.
            2 -> {
                dialog.cancel()
                target as EditorActivity
                target.watermarkSwitch.isChecked = true
                target.startActivity(Intent(target, SubscribeActivity::class.java))
            }
            else -> {
                // Other modes pass the dialog and the clicked button to the presenter's static
                // handler.
                com.vungle.ads.internal.presenter.g_2.a(
                    target as com.vungle.ads.internal.presenter.g_2?,
                    dialog,
                    which
                )
            }
        }
    }
}
