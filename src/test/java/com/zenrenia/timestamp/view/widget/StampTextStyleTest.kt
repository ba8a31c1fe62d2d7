package com.zenrenia.timestamp.view.widget

import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zenrenia.timestamp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stamp.LayoutType

@RunWith(RobolectricTestRunner::class)
class StampTextStyleTest {

    @Test
    fun everyLayoutInflatesAndItsLabelsTakeTextColourAndScaledSize() {
        val context = RuntimeEnvironment.getApplication()
        for (type in LayoutType.values()) {
            val root = FrameLayout(context)
            LayoutInflater.from(context).inflate(type.layoutResId(), root, true)
            assertNotNull(type.name, root.getChildAt(0))
        }
        val root = FrameLayout(context)
        LayoutInflater.from(context).inflate(LayoutType.Simple.layoutResId(), root, true)
        val label = root.findViewById<TextView>(R.id.stampTextViewSingleLine)
        StampTextStyle.apply(label, "May 1, 2024  14:05", 0xFFFFD600.toInt(), 24f, 2f, true)
        assertEquals("May 1, 2024  14:05", label.text.toString())
        assertEquals(0xFFFFD600.toInt(), label.currentTextColor)
        assertEquals(48f, label.textSize, 0.01f)
    }
}
