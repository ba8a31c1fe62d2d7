/*
 * A zero-argument lambda that, depending on kind, opens a named SharedPreferences file, resolves a
 * DataStore file named after the spec, runs a callback while a splash image cache is not done, or
 * passes a popup ad to an adapter's event handler.
 */
package app.prefs

import ads.adrop.CallbackLambda
import app.adrop.PopupAd
import app.adrop.PopupAdAdapter
import app.adrop.SplashImageCache
import android.content.Context
import base.EmptyResult
import callbacks.MainThreadAction
import datastore.DataStoreSpec
import kotlin.jvm.internal.Lambda
import storage.StorageFiles

/** A lambda that does one of four jobs, chosen by [kind]. */
class PrefsProvider(
  @JvmField val kind: Int,
  @JvmField val context: Any?,
  @JvmField val argument: Any?,
) : Lambda<Any?>(0), MainThreadAction {

  override fun invoke(): Any? {
    return when (kind) {
      // Mode 0 is Context.MODE_PRIVATE.
      0 -> (context as Context).getSharedPreferences(argument as String, 0)
      1 -> StorageFiles.dataStoreFile(context as Context, "${(argument as DataStoreSpec).name}.preferences_pb")
      2 -> {
        with(context as SplashImageCache) {
          // The callback receives null.
          if (!isDone) (argument as CallbackLambda).invoke(null)
        }
        EmptyResult
      }
      else -> {
        with (context as PopupAdAdapter) { onEvent.invoke(argument as PopupAd) }
        EmptyResult
      }
    }
  }
}
