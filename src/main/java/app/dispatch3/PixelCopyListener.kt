/*
 * Forwards the result code of a finished pixel copy, together with the state and owner given at
 * construction, to qg_2.a.
 */
package app.dispatch3

import android.view.PixelCopy
import com.inmobi.media.qg_2
import kotlin.jvm.internal.w_2

class PixelCopyListener (
    val state: w_2,
    val owner: qg_2
) : PixelCopy.OnPixelCopyFinishedListener {

    override  fun onPixelCopyFinished(result: Int) {
        qg_2.a(state, owner, result)
    }
}
