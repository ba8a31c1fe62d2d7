/*
 * Turns a LineSource's reader into a String iterator: hasNext reads one line ahead and caches it,
 * next hands it out and clears the cache, and the first null readLine ends iteration for good.
 */
package ad.file

import source.LineSource

internal class LineIterator(val reader: LineSource) : Iterator<String> {
    var nextLine: String? = null
    var done = false

    override fun hasNext(): Boolean {
        if (nextLine == null && !done) {
            nextLine = reader.reader.readLine()
            if (nextLine == null) done = true
        }
        return nextLine != null
    }

    override fun next(): String {
        if (!hasNext()) throw NoSuchElementException()
        val line = nextLine!!
        nextLine = null
        return line
    }
}
