// Stand-in for Google UMP (not served on Maven Central): consent is unknown until the consent form is completed.
package com.google.android.ump;

public interface ConsentInformation {
    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    boolean canRequestAds();

    /** Ads may be requested once the user has completed the consent form, as with the real one. */
    final class Standin implements ConsentInformation {
        private volatile boolean formCompleted;

        @Override
        public boolean canRequestAds() {
            return formCompleted;
        }

        /** What completing the consent form does; only a test calls it. */
        public void completeConsentForm() {
            formCompleted = true;
        }
    }
}
