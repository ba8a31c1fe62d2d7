package base

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    @Test
    fun destroyingTheFragmentCancelsItsCoroutines() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BaseFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val job = fragment.launch { awaitCancellation() }
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        assertTrue(job.isCancelled)
    }
}
