// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package pooling

interface ObjectResetter<T> {
    fun clearList(o: T)
}
