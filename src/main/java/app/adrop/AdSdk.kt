/*
 * Holds the SDK's services and serves them through one singleton. The no-argument constructor
 * stores a Lazy for each service in untyped fields. Each typed getter casts its field back and
 * forces the Lazy, so a service is built on first use and reused afterwards. The other constructor
 * reuses the same fields to carry an operation, a request UUID and response data, which
 * buildRequest casts back into an ApolloResponse. Holder creates the single instance with
 * double-checked locking, and every companion accessor and alias reaches it.
 */
package app.adrop

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Error
import com.apollographql.apollo3.api.ExecutionContext
import com.apollographql.apollo3.api.Operation
import loading.LoadAdUnitTask
import model.AdErrorCode
import model.AdInfo
import java.util.UUID

class AdSdk {

    var enabled = false

    var context: Any? = null

    /**
     * Holds a Lazy of BackgroundExecutor from the no-argument constructor, or a UUID from the
     * request constructor. The handler getter and buildRequest each cast for one of these.
     */
    var requestUuid: Any?

    val configHolder: Any?

    var sessionHolder: Any?

    var adapterHolder: Any? = null

    var paramsHolder: Any? = null

    /** Initialization is judged by context being set; AdsInitializer.initialize sets it. */
    val isInitialized get() = context != null

    @JvmName("isInitializedNow")
    fun isInitialized(): Boolean = isInitialized

    /**
     * Requires context to hold an Application; a null context raises
     * UninitializedPropertyAccessException.
     */
    val application: Application
        get() = context as Application?
            ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")

    /**
     * These getters serve instances built by the no-argument constructor; the other one holds
     * request data in the same fields.
     */
    val handler: BackgroundExecutor
        get() = (requestUuid as Lazy<*>).value as BackgroundExecutor

    val taskRunner: TaskRunner
        get() = (configHolder as Lazy<*>).value as TaskRunner

    val sessionManager: ConfigStore
        get() = (sessionHolder as Lazy<*>).value as ConfigStore

    val adapterManager: AdRequestClient
        get() = (adapterHolder as Lazy<*>).value as AdRequestClient

    /** Runs its tasks on the main thread. */
    val configManager: MainThreadExecutor
        get() = (paramsHolder as Lazy<*>).value as MainThreadExecutor

    /** Watches ad views for visibility changes. */
    val visibilityTracker by lazy { VisibilityTracker() }

    /** Impression and event jobs go to the task runner. */
    val eventQueue: TaskRunner get() = taskRunner

    // The call forms the SDK's callers use for the members above.
    @JvmName("applicationOf") fun getApplication() = application
    @JvmName("sessionManagerOf") fun getSessionManager() = sessionManager
    @JvmName("taskRunnerOf") fun getTaskRunner() = taskRunner
    @JvmName("adapterManagerOf") fun getAdapterManager() = adapterManager
    @JvmName("configManagerOf") fun getConfigManager() = configManager
    @JvmName("eventQueueOf") fun getEventQueue() = eventQueue
    fun getExecutor() = configManager
    fun executor() = configManager

    /**
     * Only creates the Lazy wrappers, so no service exists until its getter is first read. The
     * main-thread executor posts through a Handler bound to the main Looper.
     */
    constructor() {
        enabled = true
        requestUuid = lazy { BackgroundExecutor() }
        configHolder = lazy { TaskRunner() }
        sessionHolder = lazy { ConfigStore() }
        adapterHolder = lazy { AdRequestClient() }
        paramsHolder = lazy { MainThreadExecutor(Handler(Looper.getMainLooper())) }
    }

    /**
     * Leaves enabled false and adapterHolder and paramsHolder null, so buildRequest then gives
     * null errors, empty extensions and isLast false.
     */
    constructor(operation: Operation<*>?, requestUuid: UUID, variables: Operation.Data?) {
        this.context = operation
        this.requestUuid = requestUuid
        this.configHolder = variables
        this.sessionHolder = ExecutionContext.Empty
    }

    /**
     * Returns at once: the task goes to the task runner, carrying the unit ID, the context ID and
     * resultHandler, which may be null.
     */
    fun loadAdUnit(unitId: String, contextId: String, resultHandler: ((AdInfo?, AdErrorCode?) -> Unit)?) {
        taskRunner.launch(LoadAdUnitTask(this, unitId, resultHandler, contextId, null))
    }

    /** Builds a request from the current state. */
    fun buildRequest(): ApolloResponse<Operation.Data> {
        // A null paramsHolder becomes an empty extensions map.
        val extensions = paramsHolder as Map<String, Any?>?
        val map = extensions ?: emptyMap<String, Any?>()
        return ApolloResponse.Builder(
            context as Operation<Operation.Data>,
            requestUuid as UUID,
            configHolder as Operation.Data?
        ).errors(adapterHolder as List<Error>?)
            .extensions(map)
            .addExecutionContext(sessionHolder as ExecutionContext)
            .isLast(enabled)
            .build()
    }

    /** The singleton's access forms: sdkHolder/holder/provider .getInstance(), .instance, .get(). */
    object Holder {
        /**
         * Volatile so the unlocked read in getInstance sees a fully published instance.
         */
        @Volatile
        private var created: AdSdk? = null

        @JvmStatic
        fun getInstance(): AdSdk =
            created ?: synchronized(this) {
                created ?: AdSdk().also { created = it }
            }

        @get:JvmName("instanceOf")
        val instance: AdSdk get() = getInstance()

        fun get(): AdSdk = getInstance()
    }

    /**
     * Three fields name the same Holder and three accessors call its getInstance, so every form
     * returns the one instance.
     */
    companion object {
        @JvmField
        val sdkHolder = Holder

        @JvmField
        val holder = Holder

        @JvmField
        val provider = Holder

        @JvmStatic
        fun getInstance(): AdSdk = Holder.getInstance()

        @get:JvmName("instanceOf")
        val instance: AdSdk get() = Holder.getInstance()

        @JvmStatic
        fun instance(): AdSdk = Holder.getInstance()
    }
}

/** Other names callers give the singleton. */
typealias AdropSdk = AdSdk
typealias AdsSdk = AdSdk
typealias AdropInitializer = AdsInitializer
