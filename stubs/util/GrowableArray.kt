// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package util

class GrowableArray(capacity: Int) {
    @JvmField
    var values = LongArray(capacity)
}
