/*
 * Builds the row in init from its inflated layout and reads the title, and whether to show the
 * switch, from XML attributes. setValue and the switch methods update the row later.
 */
package com.zenrenia.timestamp.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.zenrenia.timestamp.R

// One settings row: a title, an optional value text and, when settingSwitch is set, a switch.
class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleView: TextView
    private val valueView: TextView
    private val switchView: SwitchCompat

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        // Horizontal padding only, 16 dp per side, e.g. 48 px at density 3.
        setPadding(padding, 0, padding, 0)
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true)
        titleView = findViewById(R.id.settingTitle)
        valueView = findViewById(R.id.settingValue)
        switchView = findViewById(R.id.settingSwitch)
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        titleView.text = a.getString(R.styleable.SettingItemView_settingTitle)
        // Without the attribute the switch stays hidden; a missing title leaves the text empty.
        switchView.visibility = if (a.getBoolean(R.styleable.SettingItemView_settingSwitch, false)) View.VISIBLE else View.GONE
        // The typed array must be recycled after reading.
        a.recycle()
    }

    fun setValue(value: String) {
        valueView.text = value
    }

    fun setSwitchValue(checked: Boolean) {
        // Changing the checked state fires the current listener, so set the initial value before
        // calling setSwitchListener.
        switchView.isChecked = checked
    }

    fun setSwitchListener(listener: CompoundButton.OnCheckedChangeListener) {
        switchView.setOnCheckedChangeListener(listener)
    }
}
