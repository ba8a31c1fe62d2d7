// Stand-in for Google UMP (not served on Maven Central): consent is unknown until the consent form is completed.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    boolean canRequestAds();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure);

    /** Ads may be requested once the user has completed the consent form, as with the real one. */
    final class Standin implements ConsentInformation {
        private volatile boolean formCompleted;

        @Override
        public boolean canRequestAds() {
            return formCompleted;
        }

        /** The update itself succeeds; consent stays as it is. */
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
            // Succeeds at once on the calling thread without contacting any server; UMP's update
            // answers later.
            success.onConsentInfoUpdateSuccess();
        }

        /** What completing the consent form does; only a test calls it. */
        public void completeConsentForm() {
            formCompleted = true;
        }
    }
}
