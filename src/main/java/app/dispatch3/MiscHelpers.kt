/*
 * Collects small stateless helpers for arithmetic, string building, null checks, billing results
 * and message forwarding. Each helper works only on its arguments, and several append to a
 * StringBuilder the caller passes in and return its whole contents, not just the part they added.
 * The null-check helpers treat a zero flag as null and throw NullPointerException.
 */
package app.dispatch3

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.util.Pair
import com.android.billingclient.api.BillingResult
import com.inmobi.media.e2_2
import com.inmobi.media.l1_2
import com.inmobi.media.n9_2
import descriptors.Descriptor
import encoding.DescriptorFilter
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics
import provider.ValueProvider
import sink.ValueSink
import sinkutil.SinkUtils
import v1.ValueChecks

object MiscHelpers {

    /**
     * Maps a unit code to its size in bytes as a power of 1024: 1 gives 2^40, 2 gives 2^30, 3
     * gives 2^20, 4 gives 1024 and 5 gives 1. Any other code throws NullPointerException. Long
     * arithmetic keeps 2^40 from overflowing Int.
     */
    fun sizeForUnit(i: Int): Long {
        when (i) {
            1 -> return 1024L * 1024L * 1024L * 1024L
            2 -> return 1024L * 1024L * 1024L
            3 -> return 1024L * 1024L
            4 -> return 1024L
            5 -> return 1
            else -> throw NullPointerException()
        }
    }


    /**
     * Plain Int addition, so a sum past Int.MAX_VALUE wraps around without an error.
     */
    fun sumOfFour(i: Int, i1: Int, i2: Int, i3: Int): Int {
        val s = i + i1 + i2 + i3

        return s }


    /**
     * Adds i to the string's hash and multiplies the total by i1 in wrapping Int arithmetic. For
     * example, i = 3, i1 = 2 and s = "a" (hash 97) give (3 + 97) * 2 = 200.
     */
    fun hashScaled(i: Int, i1: Int, s: String): Int {
        val s1 = i + s.hashCode()
        val i2 = s1 * i1

        return i2 }


    /**
     * Builds a BillingResult through the billing library's builder with the given response code
     * and debug message.
     */
    fun buildBillingResult(i: Int, s: String): BillingResult {

        val localBuilder = BillingResult.newBuilder()
        val localBim = localBuilder.setResponseCode(i)
        val localBim1 = localBim.setDebugMessage(s)
        val localList: BillingResult = localBim1.build()
        return localList }


    /**
     * Counts i from the end of the list: with size 5, i = 1 returns index 4 (the last element) and
     * i = 5 returns index 0. An i of 0 or more than the size throws IndexOutOfBoundsException.
     */
    fun getFromEnd(i: Int, list: ArrayList<Any?>): Any? {
        val size = list.size
        val idx = size - i
        val g = list[idx]
        return g
    }

    /**
     * Result is s followed by the decimal digits of i, so ("id", 7) gives "id7".
     */
    fun appendIntSuffix(i: Int, s: String): String {

        val sb = StringBuilder(s)
        sb.append(i)
        return sb.toString()
    }

    /**
     * Appends to the caller's builder, which changes it in place, so the returned string also
     * includes anything the builder already held.
     */
    fun appendIntAndString(i: Int, s: String, builder: StringBuilder): String{

        builder.append(s)
        builder.append(i)
        return builder.toString()

    }


    fun appendLongSuffix(l: Long, sj: String): String{

        val sb = StringBuilder(sj)
        sb.append(l)
        return sb.toString()
    }

    /**
     * Uses the runtime class of the boxed number, so an Int argument yields "java.lang.Integer"
     * followed by s.
     */
    fun classNameConcat(number: Number, s: String): String{

        val c = number.javaClass
        val n = c.name
        val t = n.plus(s)

        return t
    }

    fun concatStrings(s: String, s1: String): String{

        return s + s1
    }

    /**
     * Throws when s is null, with s1 as the expression detail. Otherwise s is not used, and the
     * result is s2 followed by e2's string form.
     */
    fun appendChecked(s: String?, s1: String, s2: String, e2: e2_2): String{

        Intrinsics.checkNotNullExpressionValue(s, s1)
        val sb = StringBuilder(s2)
        sb.append(e2)

        return sb.toString()


    }

    fun appendCharTo(builder: StringBuilder, s: String, c: Char): String{

        builder.append(s)
        builder.append(c)

        return builder.toString()


    }

    /**
     * Like appendCharTo, this changes the given builder and returns its whole contents.
     */
    fun appendFourStrings(builder: StringBuilder, s: String, s1: String, s2: String, s3: String): String{

        builder.append(s)
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)

        return builder.toString()

    }



    /**
     * Returns the builder itself rather than a string so callers can keep appending, as
     * throwNullParameter does.
     */
    fun newStringBuilderFive(s: String, s1: String, s2: String, s3: String, s4: String): StringBuilder{

        val sb = StringBuilder(s)
        sb.append(s1)
        sb.append(s2)
        sb.append(s3)
        sb.append(s4)

        return sb

    }



    /**
     * A zero flag means null and throws through Intrinsics; any nonzero value returns normally.
     */
    fun checkNotNullFlag(i: Int){
        if (i == 0){
            Intrinsics.throwJavaNpe()
        }

    }


    /**
     * The checks run in argument order, so if checkValue throws on one value, the later values are
     * never checked.
     */
    fun checkAllFive(i: Int, i1: Int, i2: Int, i3: Int, i4: Int){

        ValueChecks.checkValue(i)
        ValueChecks.checkValue(i1)
        ValueChecks.checkValue(i2)
        ValueChecks.checkValue(i3)
        ValueChecks.checkValue(i4)

    }


    /**
     * Reports the first stack frame after the MiscHelpers frames, so the message names the caller's
     * method rather than a helper.
     */
    fun throwNullParameter(i: Int, s: String){
        // Only a zero flag triggers the report; a nonzero flag returns without reading the stack.
        if (i == 0) {
            val stElements = Thread.currentThread().stackTrace
            val helperName = MiscHelpers::class.java.name
            // Skip to the first MiscHelpers frame, then past all of them to reach the caller.
            var frame = 0
            // The stack must hold a MiscHelpers frame or this walk runs past the end of the array.
            while (stElements[frame].className != helperName) {
                frame++
            }
            while (stElements[frame].className == helperName) {
                frame++
            }
            val caller = stElements[frame]

            val className = caller.className
            val methodName = caller.methodName

            // The message reads like "Parameter specified as non-null is null: method pkg.Foo.bar,
            // parameter name", with the caller's class and method filled in.
            val sb = newStringBuilderFive("Parameter specified as non-null is null: method ", className, ".", methodName, ", parameter ")
            sb.append(s)
            val message = sb.toString()
            throw NullPointerException(message)
        }
    }

    /**
     * Puts s mapped to i, then s1 mapped to i1. If s equals s1, the second put overwrites the
     * first and leaves one entry mapped to i1.
     */
    fun putTwoEntries(i: Int, map: HashMap<String, Int>, s: String, i1: Int, s1: String){

        map.put(s, i)
        map.put(s1, i1)

    }


    fun closeResource(closeable: AutoCloseable) {

        when (closeable) {
            is AutoCloseable -> {
                closeable.close()
            }
            is ExecutorService -> {
                var interrupted = false
                if ((closeable !== ForkJoinPool.commonPool())) {
                    var terminated = closeable.isTerminated
                    if (!terminated) {
                        closeable.shutdown()
                        while (!terminated) {
                            try {
                                terminated = closeable.awaitTermination(1, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted ) {
                                    closeable.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
            is TypedArray -> {
                closeable.recycle()
            }
            is MediaMetadataRetriever -> {
                closeable.release()
            }
            is MediaDrm -> {
                closeable.release()
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * Builds s followed by l1's string form and passes it with s1 to n9.c; sendMessage below
     * differs only in calling n9.a.
     */
    fun sendLog(s: String,  l1: l1_2, n9:n9_2, s1: String) {

        val sb = StringBuilder(s)
        sb.append(l1)
        val s_2 = sb.toString()
        n9.c(s1, s_2)
    }

    /**
     * Wraps the two strings in an android.util.Pair and appends it without any duplicate check.
     */
    fun addPair(s1: String, s2: String, list: ArrayList<Pair<String, String>>) {
        list.add(Pair(s1, s2))
    }


    /**
     * The provider's value goes to e first, and only then is e1 completed through SinkUtils.
     */
    fun bindTwo(varArg: ValueProvider, e: ValueSink, e1: ValueSink) {
        e.put(varArg.value())
        SinkUtils.complete(e1)
    }

    /**
     * Both null checks run before accepts, so a null filter or a null g throws with q or q1 as the
     * parameter name. Note that g1 is tested, not g.
     */
    fun checkedHas(b: DescriptorFilter?, q: String, g: Descriptor?, q1: String, g1: Descriptor): Boolean {
        Intrinsics.checkNotNullParameter(b, q)
        Intrinsics.checkNotNullParameter(g, q1)
        return b!!.accepts(g1)
    }

    /**
     * Computes (i*i1 + i2) / i3 with Int division truncating toward zero: (7, 3, 2, 4) gives 23 /
     * 4 = 5. An i3 of 0 throws ArithmeticException.
     */
    fun mulAddDiv(i: Int, i1: Int, i2: Int, i3: Int): Int {
        val p = i*i1
        val p1 = p + i2

        return p1 / i3
    }

    fun sendMessage(s1: String,  l1: l1_2, n9:n9_2, s2: String) {

        val sb = StringBuilder(s1)
        sb.append(l1)
        val s = sb.toString()
        n9.a(s2, s)
    }



}
