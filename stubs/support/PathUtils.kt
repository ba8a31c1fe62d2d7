// Stand-in for a library internal (a media library's logging helper) that only a library helper of AppUtils calls.
package support

object PathUtils {
    @JvmStatic
    fun logIgnoredChunk(id: Int, message: String, tag: String) {}
}
