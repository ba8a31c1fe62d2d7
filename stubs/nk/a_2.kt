// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package nk

import kotlin.reflect.KClass

object a_2 {
    fun v(module: Any?, types: List<*>, failOnMissing: Boolean): List<Any?>? = types
    fun p(kClass: KClass<Any>, arguments: List<Any?>, elementType: Any?): Any? = null
    fun u(kClass: KClass<*>): Any? = null
}
