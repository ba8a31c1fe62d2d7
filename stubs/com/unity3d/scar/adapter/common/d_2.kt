// Stand-in for a library internal: the unity3d SCAR ad metadata that ad/scar's banner adapter reads its unit id from.
package com.unity3d.scar.adapter.common

class d_2(@JvmField val c: String?)
