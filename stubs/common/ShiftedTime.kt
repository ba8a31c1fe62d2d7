// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package common

class ShiftedTime(@JvmField val shift: Long, @JvmField val base: TimeValue) : TimeValue
