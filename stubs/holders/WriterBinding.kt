// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package holders

class WriterBinding(@JvmField val writer: Any, @JvmField val sessionId: Any)
