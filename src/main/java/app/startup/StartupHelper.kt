/*
 * One object serves several interfaces, and the constructor's kind decides what each call returns.
 * As a component factory, kinds 6 to 8 select a scheduled executor from the Firebase executors
 * registrar, and any other kind gets a default executor. As a component source, kinds 0 to 4
 * select a one-element component array, and any other kind gets a fallback. It also pads a view's
 * top by the inset top and logs failures.
 */
package app.startup

import android.util.Log
import android.view.View
import androidx.core.view.updatePadding
import app.adrop.HttpClient
import collect.ItemList
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.concurrent.ExecutorsRegistrar
import decoding.DecoderDefaults
import executors.DefaultExecutor
import formats.FallbackComponent
import java.util.concurrent.ScheduledExecutorService
import lifecycle.bridge.InsetsListener
import lifecycle.bridge.WindowInsetsHolder
import payload.PayloadFactory
import pipeline.Component
import pipeline.ComponentSource
import registry.ComponentFactory
import v1.TimestampOffset

class StartupHelper(
    val kind: Int
) : ComponentSource, InsetsListener, ComponentFactory, OnFailureListener {
    /**
     * The argument is never read, so only kind decides the result; kind 3, for example, falls to
     * the default executor.
     */
    override fun createComponent(config: HttpClient?): Any {
        return when (kind) {
            // A registrar entry of another type would make this cast throw ClassCastException.
            6 -> ExecutorsRegistrar.a_5.get() as ScheduledExecutorService
            7 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
            8 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
            else -> DefaultExecutor.INSTANCE
        }
    }

    /**
     * A new array is built on each call, and kinds 5 and up, or negative kinds, get a
     * FallbackComponent.
     */
    override fun createComponents(): Array<Component> {
        return when (kind) {
            0 -> arrayOf(BasicComponent())
            1 -> arrayOf(AdPlacement())
            2 -> arrayOf(ConfiguredComponent(0))
            3 -> arrayOf(StandardComponent())
            // Kind 4 is the only branch passing arguments, including a zero offset and an empty
            // item list.
            4 -> {
                arrayOf(
                    TimedComponent(
                        1,
                        1,
                        DecoderDefaults.DEFAULT_FACTORY,
                        TimestampOffset(0L),
                        PayloadFactory(0, ItemList.EMPTY),
                    )
                )
            }
            else -> arrayOf(FallbackComponent())
        }
    }

    override fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsetsHolder,
    ): WindowInsetsHolder {
        // bit mask of the inset types to read
        val types = 519
        // Only top padding changes, and the other edges keep their values.
        windowInsets.impl.getInsets(types).let { insets ->
            view.updatePadding(top = insets.top)
        }

        return windowInsets
    }

    /**
     * The exception is logged and not rethrown, so it stops here.
     */
    override fun onFailure(exception: Exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exception)
    }
}
