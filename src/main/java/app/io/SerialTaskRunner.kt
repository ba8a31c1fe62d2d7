/*
 * Wraps a dispatcher over one single-thread executor so submitted work runs one task at a time,
 * and closes it only on the first close call.
 */
package app.io

import app.coroutine.ExecutorDispatcher
import java.io.Closeable
import java.util.concurrent.Executors

class SerialTaskRunner : Closeable {

    val dispatcher = ExecutorDispatcher(Executors.newSingleThreadExecutor())
    var closed = false

    override fun close() {
        if (!closed) {
            dispatcher.close()
            closed = true
        }
    }
}
