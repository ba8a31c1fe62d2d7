/*
 * Adapts a Kotlin function to a LiveData Observer.
 */
package app.brivono.ui

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    val function: Function1<Any?, Any>
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(p: Any?) {
        function.invoke(p)
    }

    /**
     * Equality and hash follow the wrapped function, so two adapters around the same function
     * match, for example when an observer is removed.
     */
    override fun equals(p: Any?): Boolean {
        if (p is Observer<*> && p is FunctionAdapter) {
            return functionDelegate == (p as FunctionAdapter).functionDelegate
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> =
        function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
