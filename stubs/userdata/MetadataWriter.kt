// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package userdata

class MetadataWriter {
    fun writeKeys(sessionId: String, keys: Map<String, String>, isInternal: Boolean) {}
}
