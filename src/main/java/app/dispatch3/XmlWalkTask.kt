/*
 * Defers one of two four-argument Fl.a overloads on a parser, a source and two w_2 refs. The two
 * constructors differ only in parameter order, and that order selects the mode: mode 0 passes
 * firstRef before source, while mode 1 passes source first.
 */
package app.dispatch3

import com.inmobi.media.Fl
import kotlin.jvm.internal.w_2
import org.xmlpull.v1.XmlPullParser

class XmlWalkTask : () -> Any? {

    val parser: XmlPullParser
    val source: Fl
    val firstRef: w_2
    val secondRef: w_2
    val mode: Int

    constructor(parser: XmlPullParser, firstRef: w_2, source: Fl, secondRef: w_2){
        this.mode = 0
        this.parser = parser
        this.source = source
        this.firstRef = firstRef
        this.secondRef = secondRef
    }

    /**
     * Takes the same parameter types as the first constructor in a different order, so a caller
     * picks the overload to run by the argument order it uses.
     */
    constructor( parser: XmlPullParser, source: Fl, firstRef: w_2, secondRef: w_2){
        this.mode = 1
        this.parser = parser
        this.source = source
        this.firstRef = firstRef
        this.secondRef = secondRef

    }


    override fun invoke(): Any? {
        return when (mode) {
            0 -> Fl.a(
                parser, firstRef,
                source, secondRef )

            else -> Fl.a(parser, source, firstRef,
                secondRef)
        }
    }
}
