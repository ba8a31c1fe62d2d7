package app.albums

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class ReviewFlowListenerTest {

    @Test
    fun finishedReviewFlowRecordsItsTime() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        launchReviewFlow(activity, FakeReviewManager(activity))
        shadowOf(Looper.getMainLooper()).idle()
        val written = PreferenceStore.preferences().getInt("REVIEW_WRITTEN_TIME", 0)
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - written) < 60)
    }
}
