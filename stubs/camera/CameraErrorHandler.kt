// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package camera

object CameraErrorHandler {
    @JvmStatic
    fun handle(host: Any?, exception: Exception, fatal: Boolean) {}
}
