package app.util

object ArraySearch {
    val EMPTY_INTS = IntArray(0)
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    // Returns the index of value, or the inverted insertion point when it is absent.
    fun binarySearchInt(size: Int, value: Int, array: IntArray): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            // Unsigned shift halves the sum correctly even when low + high overflows Int, e.g.
            // both near Int.MAX_VALUE.
            val mid = (low + high) ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                low = mid + 1
            } else if (midValue > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        // Inverting keeps every miss negative, even for insertion point 0: inserting before index
        // 0 gives -1, after two elements gives -3.
        return low.inv()
    }

    // Returns the index of value, or the inverted insertion point when it is absent.
    fun binarySearchLong(array: LongArray, array_length: Int, value: Long): Int {
        var low = 0
        var high = array_length - 1
        while (low <= high) {
            // Only the first array_length entries are searched; they must be sorted ascending.
            val mid = (low + high) ushr 1
            val midValue = array.get(mid)
            if (midValue < value) {
                low = mid + 1
            } else if (midValue > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        return low.inv()
    }
}
