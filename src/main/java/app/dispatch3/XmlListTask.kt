/*
 * Holds the arguments for one of two Fl.a overloads and runs that call when invoked; the
 * constructor used picks the overload. The first constructor sets mode 0 and keeps an a0_2 and a
 * list, and the second sets mode 1 and keeps two w_2 values. Both store these values in
 * Serializable fields. invoke casts them back to the types its mode expects and passes them in
 * each overload's own order.
 */
package app.dispatch3

import com.inmobi.media.Fl
import java.io.Serializable
import java.util.ArrayList
import kotlin.jvm.internal.a0_2
import kotlin.jvm.internal.w_2
import org.xmlpull.v1.XmlPullParser

class XmlListTask : () -> Any? {

    val parser: XmlPullParser
    val source: Fl
    val out: ArrayList<Any?>

    val secondRef: Serializable
    val firstRef: Serializable
    val mode: Int


    constructor(
        parser: XmlPullParser,
        source: Fl,
        out: ArrayList<Any?>,
        firstRef: a0_2,
        secondRef: ArrayList<Any?>
    ) {
        this.mode = 0
        this.parser = parser
        this.source = source
        this.out = out
        this.firstRef = firstRef
        this.secondRef = secondRef
    }

    constructor(
        parser: XmlPullParser,
        source: Fl,
        secondRef: w_2,
        firstRef: w_2,
        out: ArrayList<Any?>
    ) {
        this.mode = 1
        this.parser = parser
        this.source = source
        this.secondRef = secondRef
        this.firstRef = firstRef
        this.out = out
    }


    override fun invoke(): Any? {
        return when (mode) {
            0 -> Fl.a(parser, source,
                out, firstRef as a0_2, secondRef as ArrayList<*> )
            else -> Fl.a(parser, source,
                secondRef as w_2, firstRef as w_2, out)
        }
    }
}
