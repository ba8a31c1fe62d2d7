/*
 * Handles a dialog button press in one of three ways chosen by mode. Modes 0 and 1 pass a
 * geolocation permission callback, a string, the dialog and the button to static handlers. Any
 * other mode deletes a photo through the content resolver, returns its uri with result code 1212
 * and finishes the activity. If the delete fails with a recoverable security exception, it instead
 * launches the system permission prompt under request code 1213.
 */
package app.dispatch3

import android.app.RecoverableSecurityException
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.webkit.GeolocationPermissions
import com.zenrenia.timestamp.view.main.PhotoActivity
import com.inmobi.media.Kh
import jalmenix.photos.ArtPhoto

class PhotoDeleteClickListener(val mode: Int, val callback: Any?, val target: Any?
):  DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        val t = target

        val c = callback

        when (mode) {

            0 ->   Kh.a(
                c as GeolocationPermissions.Callback, t as String, di, which)

            1 -> Kh.b(
                c as GeolocationPermissions.Callback, t as String, di, which)


            else -> {
                run {
                    val photo = c as ArtPhoto
                    val activity = t as PhotoActivity
                    var securityException: RecoverableSecurityException? = null
                    // The result is set and the activity finished only after delete returns, so
                    // any exception from parsing or deleting skips both.
                    try {
                        val contentResolver = activity.application.contentResolver
                        val photoUri = Uri.parse(photo.uri)
                        contentResolver.delete(photoUri, null, null)
                        val intent = Intent()
                        intent.putExtra("uri", photo.uri)
                        activity.setResult(1212, intent)
                        activity.finish()
                    } catch (securityException22: Exception) {
                        // Errors raised while launching the prompt are caught and dropped, so
                        // onClick never throws out of this branch.
                        try {
                            // RecoverableSecurityException exists from API 29. On older devices,
                            // and for any other exception type, the failure is dropped and the
                            // activity stays open.
                            if (Build.VERSION.SDK_INT >= 29) {
                                if (securityException22 is RecoverableSecurityException) {
                                    securityException = securityException22
                                }
                                // Ask the user for permission to delete the photo.
                                if (securityException != null) {
                                    // The sender comes from the exception's user action. The
                                    // activity receives the outcome under request code 1213,
                                    // separate from the 1212 result code used on success.
                                    val intentSender: IntentSender = securityException.userAction.actionIntent.intentSender
                                    activity.startIntentSenderForResult(intentSender, 1213, null, 0, 0, 0, null)
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
        }
    }
}
