/*
 * Button whose text colour and background follow one of three states: Normal, Progress or Sent.
 * applyState both records the state and restyles the button. Assigning state directly only changes
 * the value.
 */
package com.zenrenia.timestamp.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.core.content.ContextCompat
import com.zenrenia.timestamp.R

/**
 * ShareActivity 공유 버튼
 */
class ShareActivitySendButton : Button {
    enum class State {
        Normal, Progress, Sent
    }

    /**
     * Setting this directly leaves the colours unchanged; applyState is the call that keeps value
     * and look in step.
     */
    var state = State.Normal

    /**
     * constructor with context and attrSet
     */
    constructor(context: Context?, attrSet: AttributeSet?) : this(context, attrSet, 0)

    /**
     * constructor with context, attrSet and style
     */
    constructor(context: Context?, attrSet: AttributeSet?, style: Int) : super(context, attrSet, style) {
        // Every new button starts with the Normal look: white text on the blue rounded background.
        applyState(State.Normal)

        state = State.Normal
    }

    /**
     * 버튼의 상태에 따라 Background style 적용
     */
    fun applyState(state: State) {
        // Stored before restyling, so state always equals the argument of the last applyState
        // call.
        this.state = state

        when (state) {
            State.Normal -> {
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setBackgroundResource(R.drawable.background_blue_corner_radius_4dp)
            }

            // Progress uses a flat black colour, which replaces the rounded drawable from Normal.
            State.Progress -> {
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setBackgroundColor(ContextCompat.getColor(context, R.color.black))
            }

            // Sent inverts the scheme: primary-coloured text on a bordered drawable instead of
            // white text on a filled one.
            State.Sent -> {
                setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                setBackgroundResource(R.drawable.border_primary_rounded_4dp)
            }
        }
    }
}
