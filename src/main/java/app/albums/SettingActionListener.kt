/*
 * Handles taps on the settings rows, with the actionId given at construction choosing what opens.
 * Each branch builds an Intent, a bottom sheet or a chooser from the held SettingsFragment and
 * starts it. Ids 0 to 5 have fixed actions, and every other id opens the store page. Branches that
 * depend on an outside app catch the failure and fall back to a web page, a Toast or a Snackbar.
 */
package app.albums

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.view.shop.SubscribeActivity
import com.zenrenia.timestamp.view.brivono.BrivoNoActivity
import com.google.android.material.snackbar.Snackbar

class SettingActionListener(
    val fragment: SettingsFragment,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val param = fragment
        when (actionId) {
            0 -> {
                val context = param.requireContext()
                context.startActivity(
                    Intent(
                        context,
                        BrivoNoActivity::class.java
                    )
                )
            }

            1 -> {
                val interests = TSApp.preferenceStore.interests
                // The sheet starts from the saved interests and reports the user's choice through
                // an InterestSelectionCallback bound to the same fragment.
                InterestSelectionSheet().apply {
                    arguments = bundleOf(
                        "current_interests" to interests
                    )
                    selectionCallback = InterestSelectionCallback(param)
                    show(
                        param.parentFragmentManager,
                        "InterestSelectionBottomSheet"
                    )
                }
            }

            2 -> param.startActivity(
                Intent(
                    param.activity,
                    SubscribeActivity::class.java
                )
            )

            3 -> {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("https://support.google.com/googleplay/answer/7018481")
                // Checks for a handler first: with no activity, or no app able to view the link,
                // it shows a Toast instead of letting startActivity throw.
                if ((param.activity?.let { intent.resolveActivity(it.packageManager) })
                    == (null)
                ) {
                    Toast.makeText(param.context, "Can't find browser.", Toast.LENGTH_SHORT).show()
                } else {
                    param.startActivity(intent)
                }
            }

            4 -> try {
                // ACTION_SENDTO with a bare mailto: limits the chooser to mail apps; the address,
                // the subject and a body with the app version and SDK level go in as extras.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(
                    android.content.Intent.EXTRA_EMAIL,
                    arrayOf("support@photoapp.example")
                )
                intent.putExtra(
                    android.content.Intent.EXTRA_SUBJECT,
                    param.getString(
                        R.string.user_feedback_from,
                        param.getString(R.string.key_timestamp)
                    )
                )
                intent.putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    "\n\n1.14.1\nOS: " + Build.VERSION.SDK_INT + "/AOS"
                )

                param.startActivity(
                    Intent.createChooser(
                        intent,
                        param.getString(R.string.contact_us)
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                // When no mail app exists, the address is shown in a Snackbar instead; this needs
                // the fragment's binding to be set.
                Snackbar.make(
                    param.binding!!.contentLayout,
                    "support@photoapp.example",
                    Snackbar.LENGTH_SHORT
                ).show()
            }

            5 -> try {
                // getPackageInfo throws when the package is not installed, which sends control to
                // the catch and the web profile; a null context skips both branches and does
                // nothing.
                if (param.context?.packageManager?.getPackageInfo("com.instagram.android", 0) != (null)) {
                    val likeIng = Intent(Intent.ACTION_VIEW)
                    likeIng.setPackage("com.instagram.android")
                    likeIng.data = Uri.parse("http://instagram.com/_u/sample.account")
                    param.startActivity(likeIng)
                }
            } catch (e: Exception) {
                param.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "http://instagram.com/sample.account"
                        )
                    )
                )
            }

            else -> try {
                val likeIng = Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.photoapp"
                    )
                )
                // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in its own task.
                likeIng.flags =
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                param.startActivity(likeIng)
            } catch (anfe: ActivityNotFoundException) {
                // When no store app can handle market:, the same listing opens as a web page.
                param.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=com.example.photoapp"
                        )
                    )
                )
            }
        }
    }
}
