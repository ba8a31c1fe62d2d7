package coroutines

import androidx.recyclerview.widget.RecyclerView

// Runs once a submitted list is committed to an adapter's differ: the adapter rebinds every row, so
// row state that is not part of the list (selection mode) is redrawn too.
class ListCommitCallback(val adapter: RecyclerView.Adapter<*>, val kind: Int) : Runnable {
    override fun run() {
        adapter.notifyDataSetChanged()
    }
}
