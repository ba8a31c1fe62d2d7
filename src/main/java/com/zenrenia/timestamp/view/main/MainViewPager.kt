/*
 * Init disables the pager, setCurrentItem always forwards with smoothScroll false, and both touch
 * handlers return false, so the pager neither intercepts nor consumes a gesture and touches stay
 * with its page content.
 */
package com.zenrenia.timestamp.view.main

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

// Pager without swiping; pages change only in code and without animation
class MainViewPager @JvmOverloads constructor (context: Context, attrs: AttributeSet): ViewPager(context, attrs)
{
    init
    {
        isEnabled = false
    }

    override fun setCurrentItem(item: Int)
    {
        super.setCurrentItem(item, false)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean
    {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean
    {
        return false
    }
}
