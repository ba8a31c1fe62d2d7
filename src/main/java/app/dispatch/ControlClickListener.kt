/*
 * Routes a click on one of the camera controls, chosen by kind, to the owning CameraFragment: 1
 * toggles the torch, 0 takes a picture, and any other value switches between the front and back
 * cameras.
 */
package app.dispatch

import android.view.View
import app.photo.UploadSource
import com.zenrenia.timestamp.TSApp
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import prefs.PreferenceStore

class ControlClickListener(val owner: CameraFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind) {
            1 -> with(owner) {
                with(cameraView) {
                    // Any flash mode other than TORCH, such as AUTO, becomes TORCH on the first
                    // tap.
                    if (flash == Flash.TORCH) flash = Flash.OFF else flash = Flash.TORCH
                }
                updateFlashIcon()
            }
            0 -> with(owner) {
                TSApp.prefs
                // The save-immediately preference is false when it has never been stored.
                takePicture(PreferenceStore.sharedPreferences().getBoolean("pref_key_save_immediately", false))
            }
            else -> with(owner) {
                with(cameraView) {
                    // A facing that is neither FRONT nor BACK is left unchanged, and the line
                    // below still maps it to Back.
                    if (facing == Facing.FRONT) facing = Facing.BACK else if (facing == Facing.BACK) facing = Facing.FRONT
                }
                facing = if (cameraView.facing == Facing.FRONT) UploadSource.Front else UploadSource.Back
            }
        }
    }
}
