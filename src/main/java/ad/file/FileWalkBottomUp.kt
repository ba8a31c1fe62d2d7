/*
 * Walks one directory bottom-up: nextFile lists the root's direct children the first time it is
 * called, hands them out in order, then returns the root itself, and null after that.
 */
package ad.file

import java.io.File

// Yields each child of the directory first, then the directory itself.
internal class FileWalkBottomUp(file: File) : FileWalker(file) {
    var rootReturned = false
    var children: Array<File>? = null
    var index = 0
    var childrenListed = false

    override fun nextFile(): File? {
        if (!childrenListed && children == null) {
            children = root.listFiles()
            // A null listing (not a directory, or an I/O error) is flagged so the root is still
            // returned and listFiles is not called again.
            if (children == null) {
                childrenListed = true
            }
        }
        val kids = children
        if (kids != null && index < kids.size) {
            return kids[index++]
        }
        if (!rootReturned) {
            rootReturned = true
            return root
        }
        return null
    }
}
