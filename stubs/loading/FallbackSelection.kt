// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package loading

class FallbackSelection(@JvmField val type: Int, @JvmField val exclusionDurationMs: Long)
