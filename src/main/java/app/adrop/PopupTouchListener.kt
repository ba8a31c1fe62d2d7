/*
 * Pauses the popup ad's auto-rotation while a finger is down, and on release or cancel resumes it
 * and refreshes the page counter from the first visible position.
 */
package app.adrop

import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R
import io.adrop.ads.popupAd.AdropPopupAdActivity
import java.util.ArrayList

/**
 * 터치 이벤트를 감지하는 리스너 클래스
 *
 * 1. 사용자가 터치하기 시작했는지 감지
 * 2. 터치가 끝났는지 감지
 */
internal class PopupTouchListener(private val activity: AdropPopupAdActivity, private val items: ArrayList<*>) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // 사용자가 터치를 시작함
                activity.stopAutoRotate()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL       -> {
                // 사용자가 터치를 끝냄, 또는 터치가 취소됨
                activity.startAutoRotate()

                // 현재 페이지 번호 업데이트
                val itemCount = items.size
                // The modulo maps positions past the item count back onto a real page, e.g.
                // position 7 with 3 items gives 1, shown as 2.
                val currentPosition = activity.firstVisiblePosition() % itemCount
                val displayPosition = currentPosition + 1
                val tv = activity.findViewById<TextView>(R.id.adrop_popup_ad_current)
                tv.text = displayPosition.toString()
            }
        }
        // Returning false never claims the gesture, so the RecyclerView still scrolls normally.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
