/*
 * The callback through which upload pages deliver a chosen photo together with its time and
 * source.
 */
package app.dispatch

import android.net.Uri
import app.photo.UploadSource

// The host of the upload pages: the camera and the album picker hand it their photo.
interface CameraFragmentListener {
    fun onPhotoReady(uri: Uri, timeMillis: Long, saveImmediately: Boolean, source: UploadSource)
}
