// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package ads.core

import com.google.android.gms.tasks.TaskCompletionSource

class PendingJob(
    @JvmField val name: String,
    @JvmField val dispatchExceptions: Boolean,
    @JvmField val completion: TaskCompletionSource<Any?>,
)
