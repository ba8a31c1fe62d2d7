package app.dispatch

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.t1_2
import androidx.viewpager.widget.ViewPager
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.upload.UploadActivity

class UploadPagerAdapter(
    val activity: UploadActivity,
    fragmentManager: FragmentManager
) : t1_2(fragmentManager) {

    val fragmentsByPosition: SparseArray<Fragment> = SparseArray()
    val fragmentList: MutableList<Fragment> = mutableListOf()

    override fun a(pager: ViewPager, position: Int, obj: Any) {
        // The entry is dropped here, so getFragmentAt returns null for this position from now on.
        fragmentsByPosition.remove(position)
        super.a(pager, position, obj)
    }

    override fun c(): Int = fragmentList.size

    /**
     * Only positions 0 and 1 have titles; any other position gets an empty string.
     */
    override fun d(position: Int): CharSequence = when (position) {
        0 -> activity.getString(R.string.photo_album)
        1 -> activity.getString(R.string.camera)
        else -> ""
    }

    override fun e(pager: ViewPager, position: Int): Fragment {
        val fragment = super.e(pager, position)
        fragmentsByPosition.append(position, fragment)
        return fragment
    }

    override fun i(position: Int): Fragment {
        return fragmentList[position]
    }

    /**
     * indexOfKey is negative when absent, so this is null before e records a position or after a
     * removes it.
     */
    fun getFragmentAt(position: Int): Fragment? {
        val index = fragmentsByPosition.indexOfKey(position)
        return if (index < 0) null else fragmentsByPosition.valueAt(index)
    }
}
