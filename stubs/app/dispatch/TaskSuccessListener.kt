// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package app.dispatch

import com.google.android.gms.tasks.OnSuccessListener

class TaskSuccessListener(val state: Any?, val task: Any?, val subscriber: Any?, val kind: Int) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {}
}
