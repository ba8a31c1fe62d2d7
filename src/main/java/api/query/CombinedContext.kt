package api.query

/**
 * A [CombinedContext] is used to store a pair of [Context] elements.
 *
 * It is constructed by recursively applying [Context.plus] method to
 * non-combined contexts.
 */
class CombinedContext(
  val left: Context,
  val element: Element,
) : Context {

  // Lookups go by the requested key.
  override fun get(key: Key): Element? {
    // Every lookup searches the chain for the requested key, starting at the newest element.
    var cur = this
    while (true) {
      val found = cur.element[key]
      if (found != null) {
        return found
      }
      val next = cur.left
      if (next is CombinedContext) {
        cur = next
      } else {
        // The chain ends at a non-combined left context, which answers the lookup itself.
        return next[key]
      }
    }
  }

  override fun minusKey(key: Key): Context {
    // If this element matches, the left context is the result, so only the newest element with
    // that key is removed.
    element[key]?.let { return left }
    val newLeft = left.minusKey(key)
    return when {
      newLeft === left -> this
      // A lone element is returned instead of wrapping it beside EmptyContext.
      newLeft === EmptyContext -> element
      else -> CombinedContext(newLeft, element)
    }
  }

  /**
   * Returns the context containing elements of both the left and right [Context]s.
   *
   * The elements are copied as-is; the same element of `right`
   * will replace the element from `left` only if it has the same [Key].
   */
  override operator fun plus(context: Context): Context =
    if (context === EmptyContext) {
      this
    } else {
      context.fold(this) as Context
    }

  /**
   * Rebuilds left to right, removing each element's key from the accumulator first so a later
   * element replaces an earlier one with the same key.
   */
  override fun fold(initial: Any?): Any? {
    val acc = left.fold(initial) as Context
    val removed = acc.minusKey(element.key)
    return if (removed !== EmptyContext) {
      CombinedContext(removed, element)
    } else {
      element
    }
  }
}
