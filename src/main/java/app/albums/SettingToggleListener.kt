/*
 * Writes a switch's new checked state straight to TSApp.preferenceStore, with toggleId choosing
 * the key. Ids 0, 1 and 2 have their own keys, and any other id writes the camera-on-launch flag.
 * Nothing is read back or validated here.
 */
package app.albums

import android.widget.CompoundButton
import com.zenrenia.timestamp.TSApp

class SettingToggleListener(val toggleId: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (toggleId) {
            0 -> TSApp.preferenceStore.putBoolean(
                "pref_key_save_hd",
                isChecked
            )

            1 -> TSApp.preferenceStore.putBoolean(
                "pref_key_save_captured",
                isChecked
            )

            2 -> TSApp.preferenceStore.putBoolean(
                "pref_key_save_immediately",
                isChecked
            )

            else -> TSApp.preferenceStore.putBoolean(
                "CAMERA_ON_LAUNCHING",
                isChecked
            )
        }
    }
}
