/*
 * Walks one directory top-down: the first nextFile call returns the root, later calls list its
 * direct children and return them in order, then null.
 */
package ad.file

import java.io.File

// Yields the directory itself first, then each of its children.
internal class FileWalkTopDown(file: File) : FileWalker(file) {
    var rootReturned = false
    var children: Array<File>? = null
    var index = 0

    override fun nextFile(): File? {
        if (!rootReturned) {
            rootReturned = true
            return root
        }
        val kids = children
        if (kids != null && index >= kids.size) return null
        if (kids == null) {
            children = root.listFiles()
            // A null or empty listing returns null at once; after a null one, the next call tries
            // listFiles again.
            if (children == null || children!!.isEmpty()) return null
        }
        return children!![index++]
    }
}
