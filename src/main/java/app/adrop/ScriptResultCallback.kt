/*
 * A no-op ValueCallback: the script's returned value, null or not, is dropped unread.
 */
package app.adrop

import android.webkit.ValueCallback

/** Result of a script run in an ad web view (1: tracking and carousel control); the value is not used. */
class ScriptResultCallback(private val kind: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}
