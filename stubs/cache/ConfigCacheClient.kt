// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package cache

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ConfigCacheClient {
    fun get(): Task<Any?> = Tasks.forResult(null)
}
