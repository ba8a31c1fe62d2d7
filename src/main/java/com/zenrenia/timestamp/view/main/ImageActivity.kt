/*
 * Shows one Photo full screen in a ZoomageView and lets the user delete or share it. The Photo
 * arrives as a Serializable extra under photoKey and is read once in onCreate. If the extra is
 * missing or unreadable, only the back button works. Deleting goes through a confirmation dialog,
 * removes both stored URIs and sets a result before finishing, so the launching screen can react.
 */
package com.zenrenia.timestamp.view.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.data.Photo
import com.zenrenia.timestamp.managers.AnalyticsEvent
import com.zenrenia.timestamp.managers.AnalyticsTracker
import com.zenrenia.timestamp.utils.ActivityResults
import com.jsibbold.zoomage.ZoomageView
import com.squareup.picasso.Picasso

class ImageActivity : AppCompatActivity()
{
    companion object
    {
        // Extra key that callers must use when putting the Photo into the launching Intent; the
        // private setter makes it read-only from outside.
        var photoKey: String = "KEY_PHOTO"
            private set
    }

    private var photo: Photo? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_image)

        try
        {
            val extras = intent.extras

            if (extras != null)
            {
                // A missing key yields null, and the cast to non-null Photo then throws; the catch
                // below swallows that and photo stays null.
                photo = extras.getSerializable(photoKey) as Photo
            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }

        findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            finish()
        }

        // Delete and share get listeners only inside this branch, so without a Photo those buttons
        // do nothing.
        if (photo != null)
        {
            val zoomageView = findViewById<ZoomageView>(R.id.zoomage_view)
            val picasso = Picasso.get()
            val request = picasso.load(Uri.parse(photo!!.imageUri))
            request.a(photo!!.rotation)
            request.into(zoomageView)

            findViewById<ImageButton>(R.id.delete_button).setOnClickListener {
                val dialogBuilder = AlertDialog.Builder(this)
                // The negative button, labelled delete, removes the image and then the thumbnail;
                // each delete has its own try, so a failure on the first still lets the second
                // run.
                dialogBuilder.setMessage(R.string.ts_dialog_delete_message)
                        .setNegativeButton(R.string.delete, DialogInterface.OnClickListener { dialog, _ ->
                            try { contentResolver.delete(Uri.parse(photo?.imageUri), null, null) } catch (e: Exception) {}
                            try { contentResolver.delete(Uri.parse(photo?.thumbnailUri), null, null) } catch (e: Exception) {}

                            // The result must be set before finish for the caller's
                            // onActivityResult to receive it.
                            setResult(ActivityResults.resultCode(this))
                            finish()
                        })
                        .setPositiveButton(R.string.cancel, CancelClickListener)

                val alert = dialogBuilder.create()
                alert.show()
            }

            findViewById<ImageButton>(R.id.share_button).setOnClickListener {
                val share = Intent(android.content.Intent.ACTION_SEND)
                share.type = "image/*"
                // Shares the full image URI, not the thumbnail, through the system chooser.
                share.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(photo?.imageUri))
                startActivity(Intent.createChooser(share, getString(R.string.timestamp)))
            }
        }
    }

    override fun onResume()
    {
        super.onResume()
        AnalyticsTracker.shared().logEvent(this, AnalyticsEvent.ViewPhoto)
    }
}
