/*
 * Defers a call on Fl with a parser, a source and a w_2 ref: mode 0 calls Fl.b, and any other mode
 * calls Fl.a, returning the result unchanged.
 */
package app.dispatch3

import com.inmobi.media.Fl
import kotlin.jvm.internal.w_2
import org.xmlpull.v1.XmlPullParser

class XmlReadTask(
    val parser: XmlPullParser,
    val source: Fl,
    val ref: w_2,
    val mode: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (mode) {
            0 ->  Fl.b(parser, source, ref)
            else ->  Fl.a(parser, source, ref)
        }
    }
}
