/*
 * Implements a one-argument function whose body is chosen by the integer kind fixed at
 * construction, with target acting as the captured receiver and p1 as the call argument. Each
 * branch casts target and p1 to the types it expects, so pairing a kind with the wrong objects
 * fails with ClassCastException. Some branches act only through side effects and return Unit, some
 * build strings or booleans, and most pass both values to a static method and return its result.
 * The secondary constructor always produces kind 22.
 */
package app.dispatch

import android.util.Log
import android.view.View
import android.view.ViewGroup
import ads.BannerRefreshObserver
import ads.TypeCheckPredicate
import androidx.core.view.children
import banner.BannerAdView2
import com.zenrenia.timestamp.core.PhotoSessionTracker.DailyPhotoSession
import com.zenrenia.timestamp.view.upload.EditorActivity
import com.inmobi.media.Bh
import com.inmobi.media.Df
import com.inmobi.media.I2
import com.inmobi.media.La
import com.inmobi.media.Ne
import com.inmobi.media.Q5
import com.inmobi.media.V5
import com.inmobi.media.W
import com.inmobi.media.Z
import com.inmobi.media.a2_2
import com.inmobi.media.a6_2
import com.inmobi.media.ce_2
import com.inmobi.media.ci_2
import com.inmobi.media.ff_2
import com.inmobi.media.fk_2
import com.inmobi.media.hb_2
import com.inmobi.media.ib_2
import com.inmobi.media.ja_2
import com.inmobi.media.m4_2
import com.inmobi.media.r5_2
import com.inmobi.media.r7
import com.inmobi.media.te_2
import com.inmobi.media.va_2
import com.inmobi.media.xc_2
import com.ironsource.C8
import java.util.ArrayList
import kotlin.NoWhenBranchMatchedException
import org.json.JSONObject
import sj.b1
import sj.n1_2
import sj.o1

// One shared function object; `kind` selects which lambda body runs.
class LambdaDispatcher(val target: Any?, val kind: Int) :
    (Any?) -> Any? 
{
    /**
     * The second parameter is not stored; only target is kept.
     */
    constructor(target: mj.c_2, other: mj.b_2) : this(target, 22)

    override fun invoke(p1: Any?): Any?
    {
        val value = p1
        val unit = Unit

        // Any kind outside 0 through 28, including negative values, falls through to the else
        // branch.
        return when (kind)
        {
            0 ->
            {
                // Kind 0: true unlocks watermark removal and disables the watermark, and false
                // does the reverse. applyWatermark runs on the calling thread, and
                // WatermarkToggleTask is then posted to the UI thread.
                val self = target as EditorActivity
                val isBlur = value as Boolean
                self.watermarkRemovalUnlocked = isBlur
                self.watermarkEnabled = !isBlur

                self.applyWatermark()

                self.runOnUiThread(WatermarkToggleTask(self, isBlur))
                kotlin.Unit
            }
            1 ->
                com.ironsource.sdk.controller.v_2.c(
                    target as com.ironsource.sdk.controller.v_2, p1 as C8
                )


            // Kind 2: an element that is the collection itself prints as "(this Collection)"
            // instead of recursing into its own toString, and a null element prints as "null".
            2 ->
                if (p1 === target as kotlin.collections.AbstractCollection<*>) "(this Collection)" else p1.toString()


            3 -> {
                // Kind 3: replaces everything in the observer's container with the given view and
                // makes the container visible.
                val self = target as BannerRefreshObserver
                val instructiveView = p1 as View

                try {
                    val parent = self.container as ViewGroup
                    // Banner views found under the parent are each destroyed before removal, so they
                    // are released rather than just detached.
                    val banners = parent.children.filter { TypeCheckPredicate.FIRST.invoke(it) as Boolean }.iterator()
                    while (banners.hasNext()) {
                        (banners.next() as BannerAdView2).destroy()
                    }

                    parent.removeAllViews()

                    // A view can have only one parent, and adding one that is still attached
                    // elsewhere throws IllegalStateException, so it is detached first.
                    if ((instructiveView.parent) != null) {
                        ((instructiveView).parent as ViewGroup).removeView(instructiveView)
                    }

                    parent.addView(instructiveView)
                    (parent.setVisibility(View.VISIBLE))

                    // Logged only after the view has been added.
                    Log.d(
                        "AdService",
                        "\ubc30\ub108 \uad11\uace0 \ub85c\ub4dc \uc131\uacf5: place=" + self.placement
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                unit
            }


            4 -> {
                val date = target as String
                val session = p1 as DailyPhotoSession
                // Kind 4: true when the session's date string sorts before target. The comparison
                // is lexicographic, so it follows chronological order only when both strings share
                // the same fixed-width format.
                session.date < date
            }

            // From here through kind 20, each branch only forwards its two values and returns
            // whatever the called method returns.
            5 -> // Bh.a
                Bh.a(target as Set<*>, p1 as m4_2)


            6 -> // La.a (La, I2)
                La.a(
                    target as La, p1 as I2
                )


            7 -> // Q5.a (Q5, JSONObject)
                Q5.a(
                    target as Q5, p1 as JSONObject
                )


            8 -> // V5.a (V5, JSONObject)
                V5.a(
                    target as V5, p1 as JSONObject
                )


            9 -> // Z.a (Z, W)
                Z.a(target as Z, p1 as W)


            10 -> // a2_2.a (a2_2, a6_2)
                a2_2.a(target as a2_2, p1 as a6_2)


            11 -> // ce_2.a (te_2, Short)
                ce_2.a(target as te_2, p1 as Short)


            12 -> // ci_2.a (ci_2, Boolean)
                ci_2.a(target as ci_2, p1 as Boolean)


            13 -> // ff_2.a (ff_2, Throwable)
                ff_2.a(target as ff_2, p1 as Throwable)


            14 -> // fk_2.a (fk_2, I2)
                fk_2.a(target as fk_2, p1 as I2)


            15 -> // hb_2.a (ib_2, W)
                hb_2.a(target as ib_2, p1 as W)


            16 -> // ja_2.a (ja_2, a6_2)
                ja_2.a(target as ja_2, p1 as a6_2)


            17 -> // r5_2.a (r5_2, Throwable)
                r5_2.a(target as r5_2, p1 as Throwable)


            18 -> // r7.a (Df, ci_2)
                r7.a(target as Df, p1 as ci_2)


            19 -> // va_2.a (va_2, Ne)
                va_2.a(target as va_2, p1 as Ne)


            20 -> // xc_2.a
                xc_2.a(
                    target as IntArray, p1 as I2
                )


            21 ->
            {
                // Kind 21: renders a type projection in Kotlin notation. A null variance is the
                // star projection "*", and ordinals 0, 1 and 2 are INVARIANT, IN and OUT, so OUT
                // with type kotlin.String gives "out kotlin.String".
                val projection =
                    p1 as kotlin.reflect.KTypeProjection

                val type = projection.variance
                val t = projection.type;


                if (type == null)
                    "*"
                else
                {
                    val typeStr = t.toString()

                    when (type.ordinal)
                    {
                        0 -> typeStr
                        1 -> "in $typeStr"
                        2 -> "out $typeStr"
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }


            22 ->
            {
                // Kind 22, which is also the kind the secondary constructor uses: whatever
                // argument arrives, target's f is called with null.
                val serializer = target as mj.c_2

                val it = p1 as Throwable?

                serializer.f(null)

                Unit
            }


            23 ->
            {
                // Kind 23: adds an element named "type" and an element named "value" to the
                // builder, in that order. The value's name wraps the simple name of self.a, so a
                // simple name of Shape gives "kotlinx.serialization.Polymorphic<Shape>".
                val self = target as
                        oj.d_2

                val it = p1 as qj.a_2
                val descriptorType = n1_2.b

                qj.a_2.a(
                    it,
                    "type",
                    descriptorType
                )

                val valueType =
                    "kotlinx.serialization.Polymorphic<" + self.a.simpleName + ">"

                val element = com.bumptech.glide.c_2.g(
                    valueType,
                    qj.i.b,
                    arrayOf<qj.g_2>()
                )


                qj.a_2.a(
                    it,
                    "value",
                    element
                )

                it.b = emptyList()

                unit
            }


            24 ->
            {
                (target as ArrayList<String>).add(p1 as String)
                unit
            }

            25 ->
            {
                // Kind 25: formats index i as f[i], then ": ", then g[i].h(). An index outside
                // either array throws.
                val self = (target as qj.h_2)
                val index = p1 as Int

                (self.f[index]).toString() +
                        ": " +
                        self.g[index].h()
            }


            26 ->
            {
                val builderLambda = p1 as qj.a_2

                builderLambda.b = emptyList()

                Unit
            }


            27 ->
            {
                // Kind 27: uses the same "name: value" format, reading e[index] and g(index).
                val descriptor = target as b1
                val index = p1 as Int

                ((descriptor as b1).e[index]).toString() +
                        ": " +
                        descriptor.g((index)).h()
            }


            28 ->
            {
                // Kind 28: adds three elements named first, second and third, taken in that order
                // from the descriptors of a, b and c.
                val self
                        = target as o1

                val builder = p1 as qj.a_2

                qj.a_2.a(
                    builder,
                    "first",
                    self.a.descriptor
                )

                qj.a_2.a(
                    builder,
                    "second",
                    self.b.descriptor
                )

                qj.a_2.a(
                    builder,
                    "third",
                    self.c.descriptor
                )

                Unit
            }


            else -> // puts the node under the last tag
            {
                val self = target as uj.o_2
                val newValue = p1 as tj.m_2

                self.N(self.a.last(), newValue)

                unit

            }



        }
    }
}
