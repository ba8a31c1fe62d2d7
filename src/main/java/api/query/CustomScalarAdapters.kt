/*
 * Makes the scalar adapter map a context element stored under one shared key, so a folded context
 * holds at most one such element. The companion supplies that key and an empty instance.
 */
package api.query

import app.adapters.ICleaner
import app.helpers.AdRequestHelper

class CustomScalarAdapters(
  val adapters: Map<*, *>,
  val fallback: ICleaner,
) : Element {

  override val key: Key
    get() = Key

  override fun fold(initial: Any?): Any? {
    // Any older element under the same key is dropped first, so this one replaces it.
    val removed = (initial as Context).minusKey(Key)
    return if (removed === EmptyContext) this else CombinedContext(removed, this)
  }

  override operator fun get(key: Key): Element? =
    if (Key == key) this else null

  override fun minusKey(key: Key): Context = AdRequestHelper.removeKey(this, key)

  override fun plus(context: Context): Context =
    if (context === EmptyContext) this else context.fold(this) as Context

  companion object {
    val Key = PrimitiveAdapter(PrimitiveAdapter.INTERNAL)

    val EMPTY = CustomScalarAdapters(
      adapters = LinkedHashMap<Any?, Any?>(),
      fallback = ICleaner(null, null, false)
    )

    init {
      // Allocated and discarded.
      LinkedHashMap<Any?, Any?>()
    }
  }

}
