/*
 * Implements a two-argument function whose branch is fixed by kind at construction. Each call
 * casts both arguments to that branch's types, so a mismatched pair throws ClassCastException.
 * Most branches are steps of a fold over a CoroutineContext, taking an accumulator and one
 * element. The rest forward to external helpers or build a ListDiffCallback, which any unmatched
 * kind also does.
 */
package app.coroutine

import android.os.Bundle
import fenrenia.ListDiffCallback
import com.inmobi.media.ci_2
import com.inmobi.media.zc_2
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.ThreadContextElement as ContextElement
import org.json.JSONObject

class BinaryDispatcher(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (this.kind) {
        0 -> {
            val accumulator = arg1 as Boolean
            val element = arg2 as CoroutineContext.Element
            accumulator
        }

        // Standard plus, so an element whose key is already present replaces the old one.
        1 -> {
            (arg1 as CoroutineContext).plus(arg2 as CoroutineContext.Element)
        }

        2 -> {
            (arg1 as CoroutineContext).plus(arg2 as CoroutineContext.Element)
        }

        3 -> {
            ci_2.a(arg1 as String, arg2 as Map<String, Any>)
        }

        4 -> {
            zc_2.a(arg1 as Bundle, arg2 as String)
        }

        // Adds one per element whatever it is, so folding from 0 gives the element count.
        5 -> {
            val count = arg1 as Int
            val element = arg2 as CoroutineContext.Element
            count + 1
        }

        // Joins with a comma and a space: folding A then B from an empty string gives "A" and then
        // "A, B".
        6 -> {
            val acc = arg1 as String
            val element = arg2 as CoroutineContext.Element
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        }

        // Rebuilds left plus element with any ContinuationInterceptor kept outermost. For left [A,
        // interceptor] and a new B, removed is [A, interceptor] and left becomes [A], so the
        // result is ji.b_2(interceptor, ji.b_2(B, [A])).
        7 -> {
            val left = arg1 as CoroutineContext
            val element = arg2 as CoroutineContext.Element
            val removed = left.minusKey(element.key)
            when {
                removed === EmptyCoroutineContext -> element
                else -> {
                    val interceptor = removed[ContinuationInterceptor]
                    when {
                        interceptor == null -> ji.b_2(element, removed)
                        else -> {
                            val left = removed.minusKey(ContinuationInterceptor)
                            when {
                                left === EmptyCoroutineContext -> {
                                    ji.b_2(interceptor, element)
                                }

                                else -> {
                                    ji.b_2(
                                        interceptor,
                                        ji.b_2(element, left)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Non-ThreadContextElement entries pass the accumulator through. Otherwise a non-Int
        // accumulator counts as 1, so null plus one such element gives 2, and an accumulator of 0
        // yields the element itself.
        8 -> {
            val element = arg2 as CoroutineContext.Element
            if (element !is ContextElement<*>) {
                arg1
            } else {
                val count = arg1 as? Int ?: 1

                when (count) {
                    0 -> element
                    else -> count + 1
                }
            }
        }

        // Keeps the first ThreadContextElement: a non-null accumulator wins, otherwise arg2 if it
        // is one, otherwise null.
        9 -> {
            (arg1 as ContextElement<*>?) ?: (arg2 as? ContextElement<*>)
        }

        10 -> {
            val state = arg1 as jj.u_2
            val element = arg2 as CoroutineContext.Element
            state
        }

        11 -> {
            TimeoutConfigurations.a(arg1 as JSONObject, arg2 as Int)
        }

        // The !! throws NullPointerException when nk.a_2.v yields null.
        12 -> {
            nk.a_2.p(
                arg1 as KClass<Any>,
                nk.a_2.v(vj.a_2.a, arg2 as List<KTypeProjection>, true)!!,
                oj.f_2(arg2, 0)
            )
        }

        // Same as kind 12, but passes 1 instead of 0 to oj.f_2 and hands any non-null result to
        // com.bumptech.glide.f_2.i.
        13 -> {
            nk.a_2.p(
                arg1 as KClass<Any>,
                nk.a_2.v(vj.a_2.a, arg2 as List<KTypeProjection>, true)!!,
                oj.f_2(arg2, 1)
            )?.let { com.bumptech.glide.f_2.i(it) }
        }

        14 -> {
            ListDiffCallback(arg1 as List<*>, arg2 as List<*>)
        }

        else -> {
            ListDiffCallback(arg1 as List<*>, arg2 as List<*>)
        }
    }
}
