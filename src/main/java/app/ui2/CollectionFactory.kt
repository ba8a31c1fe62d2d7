/*
 * Returns a new, empty collection chosen by kind, and also implements three single-method
 * callbacks whose behavior does not depend on kind.
 */
package app.ui2

import android.view.View
import app.adrop.HttpClient
import ads.BannerLoader
import com.zenrenia.timestamp.view.brivono.BrivoNoActivity
import com.google.firebase.perf.FirebasePerfRegistrar
import factory.ObjectFactory
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import registry.ServiceFactory
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

/** Creates collections by kind; also serves as several single-method callbacks. */
class CollectionFactory(@JvmField val kind: Int) : ObjectFactory, OnApplyWindowInsetsListener, (Any?) -> Unit, ServiceFactory {

  /** @return `ArrayDeque()` by default. */
  override fun construct(): Any? = when (kind) {
    // Kinds 22 to 25 give maps, and 26 to 28 give a list or sets; any other value, including
    // negatives, falls through to the last branch.
    22 -> LinkedHashMap<Any?, Any?>()
    // TreeMap and TreeSet use natural ordering here, so the keys inserted into them must be
    // mutually Comparable.
    23 -> TreeMap<Any?, Any?>()
    // Both concurrent maps reject null keys and values.
    24 -> ConcurrentHashMap<Any?, Any?>()
    25 -> ConcurrentSkipListMap<Any?, Any?>()
    26 -> ArrayList<Any?>()
    27 -> LinkedHashSet<Any?>()
    28 -> TreeSet<Any?>()
    else -> ArrayDeque<Any?>()
  }

  override fun create(client: HttpClient) = FirebasePerfRegistrar.a(client)
  override fun invoke(o: Any?) {
    // Every kind only requires a non-null BannerLoader.
    o as BannerLoader
  }
  override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    // Reads a static of BrivoNoActivity; the value is unused.
    val n = BrivoNoActivity.initMarker
    // Only the top and bottom padding change; left and right padding are kept, and the same insets
    // object is returned, so nothing is consumed here.
    val c = insets.getInsets(519)
    view.setPadding(view.paddingLeft, c.top, view.paddingRight, c.bottom)
    return insets
  }
}
