// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package userdata

class KeysMap {
    @JvmField val entries: Map<String, String> = HashMap()
}
