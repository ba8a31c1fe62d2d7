/*
 * Routes a compound button's checked changes to one of two actions, chosen by the kind code fixed
 * at construction.
 */
package app.dispatch

import android.view.KeyEvent
import android.widget.CompoundButton

import com.zenrenia.timestamp.view.upload.EditorActivity
import com.google.android.material.chip.Chip

// Checked-change handler that picks its action from [kind].
class DispatchCheckedListener(@JvmField val target: KeyEvent.Callback, @JvmField val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val activity = target as EditorActivity
                // Kind 0 posts the watermark toggle, carrying the new state and the activity, onto
                // the switch's queue with a 200 ms delay.
                activity.watermarkSwitch.postDelayed(WatermarkToggleTask(isChecked, activity), 200L)
            }
            else -> {
                // Other kinds read Chip's private listener field from target by reflection and
                // forward the event to it; a null field drops the event.
                val listener = Chip::class.java.getDeclaredField("onCheckedChangeListenerInternal").apply { isAccessible = true }.get(target) as CompoundButton.OnCheckedChangeListener?
                if (listener != null) {
                    listener.onCheckedChanged(button, isChecked)
                }
            }
        }
    }
}
