package app.adrop

import android.app.Application
import loading.LoadAdUnitTask
import model.AdErrorCode
import model.AdInfo
import java.util.UUID

class AdSdk {

    var enabled = false

    var context: Any? = null

    var requestUuid: Any?

    val configHolder: Any?

    var sessionHolder: Any?

    var adapterHolder: Any? = null

    var paramsHolder: Any? = null

    /**
     * Initialization is judged only by context being set; the no-argument constructor never sets
     * it.
     */
    val isInitialized get() = context != null

    val application: Application
        get() = context as Application?
            ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")

    /**
     * These getters work only on instances built by the no-argument constructor; on the other one
     * the casts from UUID or other values throw.
     */
    val handler: BackgroundExecutor
        get() = (requestUuid as Lazy<*>).value as BackgroundExecutor

    val taskRunner: TaskRunner
        get() = (configHolder as Lazy<*>).value as TaskRunner

    val sessionManager: ConfigStore
        get() = (sessionHolder as Lazy<*>).value as ConfigStore

    val adapterManager: AdRequestClient
        get() = (adapterHolder as Lazy<*>).value as AdRequestClient

    /**
     * Each service is created lazily on first use, so obtaining the singleton does not build them
     * all.
     */
    constructor() {
        enabled = true
        requestUuid = lazy { BackgroundExecutor() }
        configHolder = lazy { TaskRunner() }
        sessionHolder = lazy { ConfigStore() }
        adapterHolder = lazy { AdRequestClient() }
        paramsHolder = lazy { MainThreadExecutor() }
    }

    /**
     * This form reuses the holder fields for request data, read back by buildRequest.
     */
    constructor(operation: s5.n_2?, requestUuid: UUID, variables: s5.m_2?) {
        this.context = operation
        this.requestUuid = requestUuid
        this.configHolder = variables
        this.sessionHolder = s5.h_2.a
    }

    fun loadAdUnit(unitId: String, contextId: String, resultHandler: ((AdInfo?, AdErrorCode?) -> Unit)?) {
        taskRunner.launch(LoadAdUnitTask(this, unitId, resultHandler, contextId, null))
    }

    /** Builds a request from the current state. */
    fun buildRequest(): s5.d_2 {
        // When no extensions are present an empty map is passed instead of null.
        val extensions = paramsHolder as Map<*, *>?
        val map = extensions ?: emptyMap<Any?, Any?>()
        return s5.d_2(
            requestUuid as UUID,
            context as s5.n_2?,
            configHolder as s5.m_2?,
            adapterHolder as List<*>?,
            map,
            sessionHolder as s5.k_2,
            enabled
        )
    }

    companion object {
        @Volatile
        @JvmField
        var instance: AdSdk? = null

        /**
         * Double-checked locking: the volatile field lets the fast path skip the lock, and the
         * second check stops two threads creating separate instances.
         */
        fun getInstance(): AdSdk =
            instance ?: synchronized(this) {
                instance ?: AdSdk().also { instance = it }
            }
    }
}
