/*
 * Adapts many one-argument callbacks to a single serializable function type, choosing the
 * behaviour from the kind number and casting the stored target to match. Most kinds are completion
 * or cancellation handlers that react to a nullable Throwable by closing, cancelling or flagging
 * the target. The others build a file store, filter views by transition name, forward an opened
 * URL, start a splash ad request or pass an ad to a handler.
 */
package ads.adrop

import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import androidx.core.view.ViewCompat
import app.adrop.AdropSdk
import splash.SplashAdResponse
import app.adrop.model.AdInfo
import io.adrop.ads.interstitial.AdropInterstitialAdActivity
import io.adrop.ads.splash.AdropSplashAdActivity
import okhttp3.Call
import okhttp3.WebSocket
import storage.ContentKind
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.Future

class CallbackLambda(
    private val target: Any,
    private val kind: Int,
) : Function1<Any?, Any?>, java.io.Serializable {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val e = value as Throwable?
                val repo = target as DataStoreImpl<*>
                if (e != null) {
                    repo.state.tryEmit(FinalState(e))
                }
                // Closing happens on success as well as on failure, and only if the store was
                // already initialized, so finishing never creates a store just to close it.
                if (repo.store.isInitialized()) {
                    repo.store.value.close()
                }
                return Unit
            }

            1 -> {
                val file = value as File
                return FileStore((target as ContentKind).value, file)
            }

            2 -> {
                val entry = value as Map.Entry<*, *>
                val collection = target as Collection<String>
                val view = entry.value as View
                // The result is true when the view in the entry's value has a transition name
                // found in the collection.
                return collection.contains(ViewCompat.getTransitionName(view))
            }

            3 -> {
                val e = value as Throwable?
                val future = target as JobListenableFuture<*>
                // A normal completion expects the wrapped future to be done already. A
                // cancellation cancels it with interruption, and any other error is set on it,
                // unwrapped to its cause when there is one.
                if (e == null) {
                    require(future.underlying.isDone)
                } else if (e is CancellationException) {
                    future.underlying.cancel(true)
                } else {
                    val result = future.underlying
                    val cause = e.cause
                    result.setException(cause ?: e)
                }
                return Unit
            }

            4 -> {
                val e = value as Throwable?
                (target as Future<*>).cancel(false)
                return Unit
            }

            5 -> {
                val e = value as Throwable?
                (target as Call).cancel()
                return Unit
            }

            6 -> {
                (value as Throwable?)
                (target as WebSocket).close(1001, null)
                return Unit
            }

            7 -> {
                val s = value as String
                val activity = target as AdropInterstitialAdActivity
                val bundle = Bundle()
                bundle.putInt("Adrop_Interstitial_Action", 2001)
                bundle.putString("Adrop_Interstitial_Open_Url", s)
                val receiver: ResultReceiver? = activity.resultReceiver
                // The URL reaches the host only through the activity's receiver; when none is set,
                // nothing is sent.
                receiver?.send(1002, bundle)
                return Unit
            }

            8 -> {
                val splash = value as SplashAdResponse?
                val activity = target as AdropSplashAdActivity
                var error = ""
                activity.transactionId = splash?.response ?: ""
                if (splash != null) {
                    val errorCode = splash.errorCode
                    if (errorCode != null) {
                        error = errorCode
                    }
                }
                // A missing response gives an empty transaction id, an empty error and a 2000
                // timeout, and the ad request runs on the task runner rather than on the calling
                // thread.
                val timeout = splash?.timeout ?: 2000
                AdropSdk.getInstance().getTaskRunner().execute {
                    activity.requestAd(error, timeout)
                }
                return Unit
            }

            9 -> {
                val ad = value as AdInfo
                val handler = target as Function2<AdInfo?, Any?, Any?>
                handler.invoke(ad, null)
                return Unit
            }

            else -> {
                val e = value as IOException
                val cache = target as DiskLruCache
                cache.hasJournalErrors = true
                return Unit
            }
        }
    }
}
