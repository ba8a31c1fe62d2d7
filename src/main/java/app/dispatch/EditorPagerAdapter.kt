/*
 * Supplies a ViewPager with fragments taken from fragmentList, which callers fill before paging.
 * fragmentsByPosition tracks the instance attached at each position: instantiateItem records it
 * and destroyItem removes it. Each constructor sets kind to 1 or 0, but every when on kind has
 * only an else branch, so both kinds behave the same.
 */
package app.dispatch

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenrenia.timestamp.view.upload.EditorActivity

class EditorPagerAdapter private constructor(
    val kind: Int,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    val fragmentsByPosition: SparseArray<Fragment> = SparseArray()
    val fragmentList: MutableList<Fragment> = mutableListOf()

    constructor(fragmentManager: FragmentManager) : this(1, fragmentManager)

    constructor(activity: EditorActivity, fragmentManager: FragmentManager) : this(0, fragmentManager)

    override fun destroyItem(pager: ViewGroup, position: Int, obj: Any) {
        when (kind) {
            else -> {
                fragmentsByPosition.remove(position)
                super.destroyItem(pager, position, obj)
            }
        }
    }

    override fun getCount(): Int = when (kind) {
        else -> fragmentList.size
    }

    override fun instantiateItem(pager: ViewGroup, position: Int): Fragment {
        // The superclass may return a fragment the FragmentManager already holds instead of
        // calling getItem, so the map records the instance actually attached.
        val fragment = super.instantiateItem(pager, position) as Fragment
        fragmentsByPosition.append(position, fragment)
        return fragment
    }

    /**
     * Position must be below fragmentList.size, which getCount reports, or this throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment = when (kind) {
        else -> fragmentList[position]
    }
}
