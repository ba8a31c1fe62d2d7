/*
 * Edits one timeline's name, start time, end time and days in a TimelineViewModel and returns them
 * to the caller as an activity result. On first creation onCreate seeds the view model from the
 * intent extras, then fills the views and observes start, end and days so that picker changes
 * update their text. Taps on the day, start and end views open a DayPickerDialog or a
 * TimePickerDialog, and isStartTime tells onTimeSet which value to change. Done validates the
 * input and returns RESULT_OK with the values as extras, while remove returns the delete result
 * code with no data.
 */
package com.zenrenia.timestamp.view.group

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.activity.viewModels
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.data.pojo.Timeline
import com.zenrenia.timestamp.data.pojo.TimelineDays
import com.zenrenia.timestamp.viewmodel.TimelineViewModel
import com.zenrenia.timestamp.utils.ActivityUtils
import com.zenrenia.timestamp.base.BaseActivity
import com.zenrenia.timestamp.view.widget.DayPickerDialog
import com.google.android.material.snackbar.Snackbar

class TimelineSettingActivity :
    BaseActivity(),
    View.OnClickListener,
    TimePickerDialog.OnTimeSetListener {

    private val screenName: String = "TimelineSettingActivity"
    override fun getScreenTitle() = screenName

    val viewModel: TimelineViewModel by viewModels()

    // Whether the time picker currently edits the start time (otherwise the end time).
    private var isStartTime: Boolean = true

    override fun onClick(view: View) {

        // Each branch compares the clicked view to the view looked up by id, so only those four
        // views are acted on.
        when (view) {
            findViewById<TextView>(R.id.dayTextView) -> {
                val dayPicker = DayPickerDialog(DayPickerCallback(this))
                dayPicker.show(r(), "dialog")
            }
            findViewById<TextView>(R.id.startsTextView) -> {
                isStartTime = true
                // The picker always opens at 00:00 in 24-hour mode, not at the current value.
                TimePickerDialog(this, this, 0, 0, true).show()
            }
            findViewById<TextView>(R.id.endsTextView) -> {
                isStartTime = false
                TimePickerDialog(this, this, 0, 0, true).show()
            }
            findViewById<Button>(R.id.removeButton) -> {
                // No data is attached, because the caller only needs the result code and the
                // position it used as the request code.
                setResult(ActivityUtils.deleteResultCode(this))
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_timeline_setting)

        // On a restore the extras are ignored, so the initial intent values don't overwrite state
        // the view model already holds.
        val extras = if (savedInstanceState == null) intent.extras else null

        extras?.getString( Timeline.keyName )?.let {
            viewModel.setName(it)
        }

        extras?.getString( Timeline.keyStart )?.let {
            viewModel.setStart(it)
        }

        extras?.getString( Timeline.keyEnd )?.let {
            viewModel.setEnd(it)
        }

        extras?.getSerializable( Timeline.keyDays )?.let {
            viewModel.setDays(it as TimelineDays)
        }

        (extras?.getSerializable( TimelineViewModel.extraKeys.modeKey() ) as? TimelineViewModel.EditMode)?.let {
            viewModel.setMode( it )
        }

        findViewById<EditText>(R.id.nameEditText).let {
            it.setText(viewModel.name.value)
        }

        findViewById<TextView>(R.id.startsTextView).let {
            it.setText(viewModel.start.value)
            viewModel.start.observe(this, StartTimeObserver(this))
        }

        findViewById<TextView>(R.id.endsTextView).let {
            it.setText(viewModel.end.value)
            viewModel.end.observe(this, EndTimeObserver(this))
        }

        findViewById<TextView>(R.id.dayTextView).let {
            it.setText(viewModel.days.value?.name)
            viewModel.days.observe(this, DayObserver(this))
        }

        findViewById<EditText>(R.id.nameEditText).let {
            it.addTextChangedListener(NameWatcher(this))
        }

        findViewById<TextView>(R.id.startsTextView).let {
            it.setOnClickListener(this)
        }

        findViewById<TextView>(R.id.endsTextView).let {
            it.setOnClickListener(this)
        }

        findViewById<TextView>(R.id.dayTextView).let {
            it.setOnClickListener(this)
        }

        findViewById<Button>(R.id.removeButton).let {
            it.setOnClickListener(this)
        }

        // A timeline being created has no list entry yet, so there is nothing for remove to
        // delete.
        if (viewModel.mode == TimelineViewModel.EditMode.Create) {
            findViewById<Button>(R.id.removeButton).let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Rejects a blank name, and also a start that is not strictly before the end: 09:00 against
     * 08:30 compares 540 >= 510 and fails, and equal times fail too.
     */
    private fun validateInput(): Boolean {

        if (viewModel.name.value.isNullOrBlank()) {
            val message = getString(R.string.timeline_error_please_type_name)
            Snackbar.make(findViewById<EditText>(R.id.nameEditText), message, Snackbar.LENGTH_SHORT).k()
            return false
        }

        if (Timeline.toMinutes(viewModel.start.value ?: "") >=
            Timeline.toMinutes(viewModel.end.value   ?: "")) {
            val message = getString(R.string.timeline_error_please_check_start_time_and_end_time)
            Snackbar.make(findViewById<TextView>(R.id.startsTextView), message, Snackbar.LENGTH_SHORT).k()
            return false
        }

        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.add(Menu.NONE, doneMenuId, Menu.NONE, getString(R.string.done))
        val doneItem: MenuItem? = menu?.findItem(doneMenuId)
        doneItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        hideKeyboard()
        when(item?.itemId) {
            doneMenuId -> {
                // Returning false on invalid input keeps the screen open with the snackbar
                // showing.
                if (!validateInput()) { return false }

                // This intent only carries the result extras back through setResult to the
                // caller's onActivityResult.
                val intent = Intent(this, GroupSettingActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.putExtra(Timeline.keyName, viewModel.name.value)
                intent.putExtra(Timeline.keyStart, viewModel.start.value)
                intent.putExtra(Timeline.keyEnd, viewModel.end.value)
                // The days value travels as a Serializable and is read back with
                // getSerializableExtra.
                intent.putExtra(Timeline.keyDays, viewModel.days.value)

                setResult(Activity.RESULT_OK, intent)
                finish()

                Log.d(screenName, "Clicked!!")
            }
            else -> {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Times are stored as zero-padded HH:mm, so 9 and 5 become "09:05".
        val str = String.format("%02d:%02d", hourOfDay, minute)

        if (isStartTime) {
            viewModel.setStart(str)
        } else {
            viewModel.setEnd(str)
        }

        Log.d("Timestamp", "hour: $hourOfDay, minute: $minute")
    }

    companion object {
        /**
         * Same id as the Done item in GroupSettingActivity: the first user menu id.
         */
        const val doneMenuId = Menu.FIRST
    }
}
