/*
 * A context element that answers lookups only for its own key; combining it with a context drops
 * any earlier element under that key and appends this one last.
 */
package app.graphql

import api.query.CombinedContext
import api.query.Context2
import api.query.Element
import api.query.EmptyContext
import api.query.Key
import common.AdRequestHelper

/** A context element identified by [KEY]. */
class ContextKeyElement : Element {

  override val key: Key<*>
    get() = KEY

  override fun get(key: Key<*>) = if (KEY == key) this else null
  override fun minusKey(key: Key<*>) = AdRequestHelper.removeKey(this, key)

  override fun fold(initial: Any?): Any? {
    // If nothing else remains after removing the key, this element alone is the whole context.
    val k = (initial as Context2).minusKey(KEY)
    return if (k === EmptyContext) this else CombinedContext(k, this)
  }

  override fun plus(context: Context2): Context2 =
    if (context === EmptyContext) this else context.fold(this) as Context2

  companion object {
    @JvmField val KEY = Noop()
  }
}
