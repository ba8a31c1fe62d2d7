/*
 * Base walker: each nextFile call yields one file under root.
 */
package ad.file

import java.io.File

abstract class FileWalker(val root: File) {
    abstract fun nextFile(): File?
}
