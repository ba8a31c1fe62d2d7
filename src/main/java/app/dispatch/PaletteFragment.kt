/*
 * Shows a horizontal palette of either stamp layouts or stamp colors, chosen by the type argument,
 * and forwards picks to a PaletteListener host. onCreateView must run first, because it sets
 * recyclerView, adapter and smoothScroller, which the pick callbacks and scroll tasks use. Items
 * reach the adapter through its main-thread coroutine scope. A one-time layout watcher then
 * scrolls to the stored selection once the list is laid out.
 */
package app.dispatch

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.zenrenia.timestamp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import stamp.StampColor
import stamp.StampLayout

class PaletteFragment : BaseFragment(), PaletteListener {

    /**
     * The pick goes to the host, if there is one, and the list then smooth-scrolls to the picked
     * position 50 ms later.
     */
    override fun onStampSelected(layout: StampLayout, position: Int) {
        listener?.onStampSelected(layout, position)
        scheduleScrollTo(position)
    }


    override fun onColorSelected(color: StampColor, position: Int) {
        listener?.onColorSelected(color, position)
        scheduleScrollTo(position)
    }

    var uri: Uri? = null
    var type = PALETTE_TYPE_LAYOUT
    /**
     * Both font and color are read from preferences once, when the fragment instance is built. The
     * color uses -1 when STAMP_COLOR is unset.
     */
    val font: StampLayout = StampLayout.fromName(com.zenrenia.timestamp.TSApp.prefs.kind)
    val color: StampColor
    var listener: PaletteListener? = null
    lateinit var smoothScroller: LinearSmoothScroller
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: PaletteAdapter

    init {
        com.zenrenia.timestamp.TSApp.prefs
        color = StampColor.fromValue(PreferenceStore.sharedPreferences().getInt("STAMP_COLOR", -1))
    }


    /**
     * Posting through the RecyclerView with a 50 ms delay lets pending layout finish before the
     * smooth scroll starts. Calling this before onCreateView throws, because recyclerView is still
     * uninitialized.
     */
    fun scheduleScrollTo(position: Int) {
        recyclerView.postDelayed(PaletteScrollTask(this, position, 0), 50)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_editor_palette, container, false)

        // fragment arguments take precedence over the saved state
        val bundle: Bundle? = arguments.let { it ?: savedInstanceState }

        bundle?.let {
            type = it.getString(KEY_TYPE) ?: PALETTE_TYPE_LAYOUT
            uri = it.getParcelable<Parcelable>(KEY_URI) as? Uri
        }

        val paletteAdapter = PaletteAdapter(this)

        adapter = paletteAdapter
        // Every stamp tile reads source as its photo Uri, so it is set before any item can be
        // bound.
        paletteAdapter.source = uri

        view.findViewById<RecyclerView>(R.id.editor_palette_rv).apply {
            recyclerView = this
            layoutManager = LinearLayoutManager(this@PaletteFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = paletteAdapter
            viewTreeObserver.addOnGlobalLayoutListener(LayoutWatcher(this@PaletteFragment, 0))
        }
        smoothScroller = LinearSmoothScroller(requireContext())

        val paletteItems = if (type == PALETTE_TYPE_COLOR) StampColor.paletteItems
        else StampLayout.paletteItems
        (adapter.scope as CoroutineScope).launch {
            paletteAdapter.items = paletteItems
            paletteAdapter.notifyDataSetChanged()
        }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host receives picks only if it implements PaletteListener. Otherwise listener stays
        // null and a pick only scrolls the list.
        if (context is PaletteListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_TYPE, type)
        outState.putParcelable(KEY_URI, uri)
    }

    companion object {
        const val KEY_TYPE = "key.type"
        const val KEY_URI = "key.uri"
        const val PALETTE_TYPE_LAYOUT = "type.layout"
        const val PALETTE_TYPE_COLOR = "type.color"
    }
}
