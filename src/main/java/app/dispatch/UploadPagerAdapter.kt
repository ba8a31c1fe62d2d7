/*
 * Pages the upload screen's fragments from fragmentList. The first two pages are titled photo
 * album and camera, and later positions get an empty title. instantiateItem and destroyItem keep
 * fragmentsByPosition in step with the attached fragments. getFragmentAt reads that map, which
 * lets SpinnerSelectionListener reach the live import fragment. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
package app.dispatch

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.ViewGroup
import androidx.fragment.app.FragmentPagerAdapter
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.upload.UploadActivity

class UploadPagerAdapter(
    val activity: UploadActivity,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val fragmentsByPosition: SparseArray<Fragment> = SparseArray()
    val fragmentList: MutableList<Fragment> = mutableListOf()

    override fun destroyItem(pager: ViewGroup, position: Int, obj: Any) {
        fragmentsByPosition.remove(position)
        super.destroyItem(pager, position, obj)
    }

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> activity.getString(R.string.photo_album)
        1 -> activity.getString(R.string.camera)
        else -> ""
    }

    override fun instantiateItem(pager: ViewGroup, position: Int): Fragment {
        val fragment = super.instantiateItem(pager, position) as Fragment
        // SparseArray.append is fastest for increasing keys but still stores correctly when a
        // lower position is re-created.
        fragmentsByPosition.append(position, fragment)
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    /**
     * indexOfKey is negative for an absent position, such as a destroyed page, so null is returned
     * instead of calling valueAt out of range.
     */
    fun getFragmentAt(position: Int): Fragment? {
        val index = fragmentsByPosition.indexOfKey(position)
        return if (index < 0) null else fragmentsByPosition.valueAt(index)
    }
}
