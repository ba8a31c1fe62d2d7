// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/LambdaDispatcher uses.
package oj

import kotlin.reflect.KClass

class d_2(@JvmField val a: KClass<*>)
