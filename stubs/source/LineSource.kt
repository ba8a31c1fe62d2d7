// Stand-in for kotlin.io's line sequence (library internal): the reader LineIterator reads from.
package source

import java.io.BufferedReader

class LineSource(val reader: BufferedReader)
