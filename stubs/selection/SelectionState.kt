// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package selection

class SelectionState(@JvmField val kind: Int) {
    @JvmField
    val selected = HashSet<Int>()

    fun select(position: Int) {
        selected.add(position)
    }
}
