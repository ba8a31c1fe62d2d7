// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.unity3d.scar.adapter.common

class a_2(@JvmField val b: Int, @JvmField val c: Any?)
