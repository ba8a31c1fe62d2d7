package api.query

/**
 * An empty context that has trivial implementations of all operations and doesn't store anything.
 */
object EmptyContext : Context {

  override operator fun get(key: Key): Element? = null

  /**
   * Folding nothing returns the initial value unchanged.
   */
  override fun fold(initial: Any?): Any? = initial

  override fun minusKey(key: Key): Context = this

  /**
   * Adding to an empty context yields the other context itself.
   */
  override operator fun plus(context: Context): Context = context

}
