// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package fallback

class FallbackOptions(@JvmField val totalCount: Int, @JvmField val excludedCount: Int)
