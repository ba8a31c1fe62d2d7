/*
 * Once the camera opens, sets the flash and facing buttons. A taken picture is decoded and handed
 * to BitmapTask on IO.
 */
package app.dispatch

import android.view.View
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraUtils
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import ads.adrop.BitmapTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The camera page's CameraView listener: button states once the camera opens, and the picture.
class CaptureListener(val fragment: CameraFragment) : CameraListener() {

    override fun onCameraOpened(options: CameraOptions) {
        fragment.updateFlashIcon()
        var on = false
        // Checking context first keeps requireContext from throwing on a detached fragment. In
        // that case on stays false and the button is hidden.
        if (fragment.context != null) {
            on = CameraUtils.hasCameraFacing(fragment.requireContext(), Facing.FRONT)
        }
        // The facing button is hidden without a front camera.
        fragment.buttonFacing.visibility = if (on) View.VISIBLE else View.INVISIBLE
    }

    override fun onPictureTaken(result: PictureResult) {
        // toBitmap decodes asynchronously. A null bitmap from a failed decode is dropped, so that
        // picture produces nothing.
        result.toBitmap { bitmap ->
            if (bitmap != null) {
                // BitmapTask kind 3 runs on the IO dispatcher through the fragment's own coroutine
                // launch.
                fragment.launch(Dispatchers.IO, block = BitmapTask(bitmap, fragment, null, 3))
            }
        }
    }
}
