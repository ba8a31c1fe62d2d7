// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package wrapper

class ObjectWrapper(@JvmField val value: Any, @JvmField val kind: Int)
