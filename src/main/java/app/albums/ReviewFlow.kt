/*
 * Asks Play for a review flow, then launches it.
 */
package app.albums

import android.app.Activity
import com.google.android.play.core.review.ReviewManager

// Shows the Play in-app review card; when its flow ends, ReviewFlowListener records the time (s).
fun launchReviewFlow(activity: Activity, manager: ReviewManager) {
    // A failed request shows nothing and records no time.
    manager.requestReviewFlow().addOnCompleteListener { request ->
        if (request.isSuccessful) {
            // The seconds value is computed when the launch call is made, not when the flow
            // completes.
            manager.launchReviewFlow(activity, request.result)
                .addOnCompleteListener(ReviewFlowListener(System.currentTimeMillis() / 1000))
        }
    }
}
