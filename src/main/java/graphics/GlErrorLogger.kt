/*
 * Drains and logs every pending GL error flag, tagged with the given operation name.
 */
package graphics

import android.opengl.GLES20
import android.util.Log

/** Logs the GL errors pending after an operation. */
object GlErrorLogger {
    @JvmStatic
    fun checkError(operation: String) {
        var error = GLES20.glGetError()
        // glGetError returns one flag per call and clears it, so the loop repeats until
        // GL_NO_ERROR.
        while (error != GLES20.GL_NO_ERROR) {
            Log.e("GlErrorLogger", "$operation: glError $error")
            error = GLES20.glGetError()
        }
    }
}
