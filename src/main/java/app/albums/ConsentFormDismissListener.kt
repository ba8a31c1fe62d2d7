/*
 * Handles dismissal of the consent form. It logs the error code and message, which both print as
 * null when formError is null, and then preloads banner ads through AdService only if the
 * activity's consent information allows ad requests.
 */
package app.albums

import android.util.Log

import com.zenrenia.timestamp.view.main.MainActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

import ads.AdService

class ConsentFormDismissListener(activity: MainActivity) :
    ConsentForm.OnConsentFormDismissedListener {
    val activity: MainActivity

    init {
        this.activity = activity
    }

    override fun onConsentFormDismissed(formError: FormError?) {
        Log.w(
            "Consent",
            String.format("%s: %s", formError?.errorCode, formError?.message)
        )

        // Consent has been gathered.
        if (activity.consentInformation.canRequestAds()) {
            AdService.preloadBanners()
        }


    }
}
