/*
 * A ViewPager that never intercepts or handles touch, so swipes do nothing and pages change only
 * through code such as currentItem.
 */
package com.zenrenia.timestamp.view.upload

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class EditorViewPager(context: Context, attrs: AttributeSet) : androidx.viewpager.widget.ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // turn off view swipe
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
