/*
 * Collects several MainActivity callbacks in one object. A consent update leads to the consent
 * form, and a returned activity result marks the first tab's albums fragment as refreshing. Window
 * insets set the bottom padding of the view they arrive on, based on whether the ad container is
 * visible.
 */
package app.albums

import android.util.Log
import android.view.View

import com.zenrenia.timestamp.view.main.MainActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import ta.n_2
import ta.o_2

class MainActivityCallbacks(activity: MainActivity) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener, ActivityResultCallback<ActivityResult?>, o_2, n_2, OnApplyWindowInsetsListener {
    val activity: MainActivity

    init {
        this.activity = activity
    }

    /**
     * The form is loaded and shown only when consent is required, and its dismissal is handled by
     * ConsentFormDismissListener.
     */
    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity,
            ConsentFormDismissListener(activity)
        )
    }

    /**
     * The result's contents are ignored, and only the refresh flag is set; ListObserver acts on it
     * when the next list arrives.
     */
    override fun onActivityResult(result: ActivityResult?) {
        // 결과가 오면 첫 번째 탭의 앨범 화면을 새로고침 상태로 표시
        val fragments = activity.mainFragmentAdapter.fragmentsByPosition
        val index = fragments.indexOfKey(0)
        // indexOfKey returns a negative value when position 0 is absent, and as? also yields null
        // for any other fragment type.
        val fragment = if (index < 0) null else fragments.get(index)
        val newestAlbumsFragment = fragment as? AlbumsFragment
        if (newestAlbumsFragment != null) {
            newestAlbumsFragment.isRefreshing = true
        }

    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navInsets =
            insets.getInsets(519)

        // 광고가 visible일 때는 여백을 0으로, gone일 때는 시스템 inset으로
        val bottomPadding =
            if (activity.adContainer.visibility == View.VISIBLE) 0 else navInsets.bottom
        view.setPadding(
            view.getPaddingLeft(),
            view.getPaddingTop(),
            view.getPaddingRight(),
            bottomPadding
        )

        Log.d(
            "MainActivity",
            "mainNavigation padding 적용: bottom=" + bottomPadding + "px"
        )

        // The insets are returned unchanged, so they are not consumed here.
        return insets
    }

}
