/*
 * execute wraps each command in a DeferredRunnable and passes it to runSafely, which invokes it at
 * once and logs any Exception or Error instead of letting it propagate.
 */
package app.adrop

import android.os.Handler
import java.util.concurrent.Executor
import app.dispatch4.MultiTypeAdapter

class MainThreadExecutor(val handler: Handler) : Executor {

    val sdkLogger = MultiTypeAdapter(MainThreadExecutor::class.java, 13)

    fun runSafely(action: () -> Any?) {
        try {
            action()
        } catch (e: Exception) {
            sdkLogger.log("uiThreadExecutor exception, $e")
        } catch (e: Error) {
            sdkLogger.log("uiThreadExecutor error, $e")
        }
    }

    override fun execute(command: Runnable) {
        runSafely(DeferredRunnable(this, command, 1))
    }

}
