// Stand-in for Google UMP (not served on Maven Central): consent is unknown until the consent form is completed.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation information = new ConsentInformation.Standin();

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    /** No form is shown here: the listener hears a dismissal without error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Consent is left unset, so canRequestAds stays false after this dismissal.
        listener.onConsentFormDismissed(null);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }
}
