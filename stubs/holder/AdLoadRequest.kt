// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package holder

class AdLoadRequest(@JvmField val cache: Any, @JvmField val unit: Any, @JvmField val ad: Any)
