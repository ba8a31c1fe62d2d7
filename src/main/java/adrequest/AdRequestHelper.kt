/*
 * Process-wide hooks read during ad loading; @Volatile makes a value set on one thread visible to
 * the others.
 */
package adrequest

/**
 * Loaders that take over ad requests while a backfill provider is active: each is called with
 * the ad (banner or native) and its (AdInfo?, AdErrorCode?) result callback. Null without backfill.
 */
object AdRequestHelper {
    @Volatile
    var handler: ((Any?, Any?) -> Any)? = null

    @Volatile
    var nativeLoader: ((Any?, Any?) -> Any)? = null
}
