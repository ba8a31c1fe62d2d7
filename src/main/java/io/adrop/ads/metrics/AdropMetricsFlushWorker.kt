/*
 * Runs as a WorkManager job that calls MetricsHub.flush only when the stored
 * CUSTOM_PROPERTY_REQUEST_AT value is nonzero. It returns success in every case, including when
 * the store cannot be built.
 */
package io.adrop.ads.metrics

import android.content.Context
import android.content.SharedPreferences
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ads.core.TaggedDispatcher
import app.adrop.AdSdk
import telemetry.MetricsHub

class AdropMetricsFlushWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val store = try {
            TaggedDispatcher(AdSdk.instance.application)
        } catch (e: Exception) {
            null
        }
        if (store != null && (store.target as SharedPreferences).getLong("CUSTOM_PROPERTY_REQUEST_AT", 0L) != 0L) {
            MetricsHub.flush()
        }
        return Result.success()
    }
}
