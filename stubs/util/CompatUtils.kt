// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package util

import android.content.Context
import android.net.Uri
import android.os.Trace
import java.nio.MappedByteBuffer

object CompatUtils {
    @JvmStatic
    fun beginTraceSection(name: String) = Trace.beginSection(name)

    @JvmStatic
    fun mapFile(context: Context, uri: Uri): MappedByteBuffer? = null
}
