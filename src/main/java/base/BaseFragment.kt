/*
 * Every fragment instance gets its own Job as the parent of its coroutines.
 */
package base

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

// Base of the app's fragments: coroutines launched here run on the main thread and are cancelled
// when the fragment is destroyed.
open class BaseFragment : Fragment(), CoroutineScope {

    /**
     * Once cancelled, a Job stays cancelled, so coroutines launched after onDestroy are cancelled
     * before they can run.
     */
    private val job = Job()

    override val coroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
