package app.dispatch

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.t1_2
import androidx.viewpager.widget.ViewPager
import com.zenrenia.timestamp.view.upload.EditorActivity

/**
 * The EditorActivity constructor only sets kind 0 and the other sets 1; no override branches on
 * kind, so both behave the same.
 */
class EditorPagerAdapter private constructor(
    val kind: Int,
    fragmentManager: FragmentManager
) : t1_2(fragmentManager) {

    val fragmentsByPosition: SparseArray<Fragment> = SparseArray()
    val fragmentList: MutableList<Fragment> = mutableListOf()

    constructor(fragmentManager: FragmentManager) : this(1, fragmentManager)

    constructor(activity: EditorActivity, fragmentManager: FragmentManager) : this(0, fragmentManager)

    override fun a(pager: ViewPager, position: Int, obj: Any) {
        when (kind) {
            else -> {
                // The entry is dropped here, so fragmentsByPosition only holds fragments recorded
                // by e and not passed to a since.
                fragmentsByPosition.remove(position)
                super.a(pager, position, obj)
            }
        }
    }

    override fun c(): Int = when (kind) {
        else -> fragmentList.size
    }

    override fun e(pager: ViewPager, position: Int): Fragment {
        val fragment = super.e(pager, position)
        // SparseArray.append replaces the value when the key is already present.
        fragmentsByPosition.append(position, fragment)
        return fragment
    }

    /**
     * A position at or past fragmentList.size throws IndexOutOfBoundsException.
     */
    override fun i(position: Int): Fragment = when (kind) {
        else -> fragmentList[position]
    }
}
