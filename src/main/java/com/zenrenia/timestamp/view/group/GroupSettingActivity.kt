/*
 * Edits a group's title, description, profile image and timeline list, all held in a
 * GroupSettingViewModel that is seeded from the "group" intent extra and observed for later
 * changes. Timelines are shown through a GroupAdapter in a RecyclerView, and adding or editing one
 * starts TimelineSettingActivity for a result. onActivityResult then creates, updates or removes
 * the matching entry in the group's timeline list and refreshes the adapter. Image picking goes
 * through a content chooser under its own request code, and the Done menu item clears focus and
 * hands saving to the view model.
 */
package com.zenrenia.timestamp.view.group

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.base.BaseActivity
import com.zenrenia.timestamp.base.adapter.GroupAdapter
import com.zenrenia.timestamp.data.pojo.Group
import com.zenrenia.timestamp.data.pojo.Timeline
import com.zenrenia.timestamp.data.pojo.TimelineDays
import com.zenrenia.timestamp.listener.TimelineListener
import com.zenrenia.timestamp.utils.ActivityUtils
import com.zenrenia.timestamp.utils.DisplayUtils
import com.zenrenia.timestamp.utils.ImageUtils
import com.zenrenia.timestamp.viewmodel.GroupSettingViewModel
import com.zenrenia.timestamp.viewmodel.TimelineViewModel
import com.squareup.picasso.Picasso

class GroupSettingActivity :
    BaseActivity(),
    TimelineListener {

    /**
     * Returned as the screen title through getScreenTitle.
     */
    private val screenName: String = "GroupSettingActivity"
    override fun getScreenTitle() = screenName

    val viewModel: GroupSettingViewModel by viewModels()

    lateinit var adapter: GroupAdapter

    private fun retryLoad() {
        reload()
    }

    private fun saveGroup() {
        clearFocus()
        viewModel.save(SaveGroupAction(this))
    }

    private fun pickImage() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),
            pickImageRequest
        )
    }

    private fun handlePickedImage(data: Intent?) {
        val uri: Uri? = data?.data
        // The chosen image is center-cropped into a 96 dp square, turned into pixels here.
        val imageSize: Int = DisplayUtils.dpToPx(96f).toInt()
        // With no URI the rotation falls back to 0, so the image is shown unrotated.
        val rotation = uri?.let { ImageUtils.getImageRotation(it, contentResolver) } ?: 0f

        Picasso.get()
            .load(uri)
            .centerCrop()
            .resize(imageSize, imageSize)
            .rotate(rotation)
            .into(findViewById<ImageButton>(R.id.profileImageButton))
        // These fields record the new image for the later save, since the picked URI is otherwise
        // only drawn into the button.
        viewModel.profileImageChanged = true
        viewModel.profileImage = uri
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The image picker result is handled on its own and returns early, so it never reaches the
        // timeline branches below, which would read 2021 as a list position.
        if (requestCode == pickImageRequest) {
            if (resultCode == Activity.RESULT_OK) {
                handlePickedImage(data)
            }
            return
        }
        // For edited timelines the request code is the timeline's position in the list.
        if (resultCode == Activity.RESULT_OK && data != null) {

            val name   = data.getStringExtra(Timeline.keyName)
            val start: String = data.getStringExtra(Timeline.keyStart)
            val end: String   = data.getStringExtra(Timeline.keyEnd)

            // The days extra is cast straight to TimelineDays, matching the Serializable that
            // TimelineSettingActivity puts under Timeline.keyDays.
            val days   = data.getSerializableExtra(Timeline.keyDays) as TimelineDays

            viewModel.group.value?.let { group ->
                group.timelines?.let {
                    val timeline: Timeline
                    // addTimelineRequest appends a new Timeline, while any other request code is
                    // the position passed by onTimelineEdit and indexes the existing entry.
                    if (requestCode == addTimelineRequest) {
                        timeline = Timeline()
                        it.add(timeline)
                    } else {
                        timeline = it[requestCode]
                    }

                    timeline.name = name
                    timeline.start = start
                    timeline.end = end
                    timeline.days = days.toDays()

                    adapter.notifyDataSetChanged()
                }
            }
        }

        // The delete code comes from the remove button in TimelineSettingActivity, which is only
        // shown in Edit mode, so requestCode here is the edited entry's position.
        if (resultCode == ActivityUtils.deleteResultCode(this)) {

            viewModel.group.value?.let { group ->
                group.timelines?.let {

                    val timeline = it.removeAt(requestCode)
                }
            }

            adapter.notifyDataSetChanged()
        }

        Log.d("HC", "requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_group_setting)

        // If the extra is missing or is not a Group, the view model keeps whatever group it
        // already holds.
        val group = intent.extras?.get("group") as? Group
        group?.let {
            viewModel.setGroup(it)
        }

        findViewById<ImageButton>(R.id.profileImageButton)
            .setOnClickListener(ProfileImageClickListener(this))

        findViewById<EditText>(R.id.titleEditText).let {
            it.setText(viewModel.group.value?.title)
            it.addTextChangedListener(TitleWatcher(this))
        }

        findViewById<EditText>(R.id.descriptionEditText).let {
            it.setText(viewModel.group.value?.description)
        }

        // A group without timelines gets an empty list for the adapter.
        val timelines = viewModel.group.value?.timelines ?: emptyList()
        adapter = GroupAdapter(timelines, GroupAdapter.ViewStyle.Row, this, true)

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@GroupSettingActivity.adapter
            layoutManager = LinearLayoutManager(this@GroupSettingActivity)
        }

        // The observer is registered after the views are filled from the current group value.
        viewModel.group.observe(this, GroupObserver(this))
    }

    /**
     * Adds a single Done item with id Menu.FIRST that always shows as an action.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.add(Menu.NONE, doneMenuId, Menu.NONE, getString(R.string.done))
        val doneItem: MenuItem? = menu?.findItem(doneMenuId)
        doneItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    /**
     * Any item other than Done, such as the up button, is treated as back navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        hideKeyboard()
        when(item?.itemId) {
            doneMenuId -> {
                saveGroup()
            }
            else -> {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val addTimelineRequest = 2020
        const val pickImageRequest = 2021
        const val doneMenuId = Menu.FIRST
        /**
         * These pass-throughs let code holding an activity reference reach the private retryLoad
         * and pickImage.
         */
        fun retryLoad(activity: GroupSettingActivity) = activity.retryLoad()
        fun pickImage(activity: GroupSettingActivity) = activity.pickImage()
    }

    /**
     * A new timeline starts as Weekday with the default start and end times, in Create mode, under
     * addTimelineRequest so the result is appended.
     */
    override fun onAddTimelineClick(button: Button) {
        val bundle = Bundle()
        bundle.putSerializable(Timeline.keyDays, TimelineDays.Weekday)
        bundle.putSerializable(Timeline.keyStart, Timeline.defaultStart)
        bundle.putSerializable(Timeline.keyEnd, Timeline.defaultEnd)
        bundle.putSerializable(TimelineViewModel.extraKeys.modeKey(), TimelineViewModel.EditMode.Create)

        startScreen(
            TimelineSettingActivity::class.java,
            bundle,
            GroupSettingActivity.addTimelineRequest
        )
    }

    override fun onTimelineEdit(view: View, item: Timeline, position: Int) {
        val bundle = Bundle()
        bundle.putSerializable(Timeline.keyName, item.name)
        bundle.putSerializable(Timeline.keyStart, item.start)
        bundle.putSerializable(Timeline.keyEnd, item.end)
        bundle.putSerializable(Timeline.keyDays, item.days)
        bundle.putSerializable(TimelineViewModel.extraKeys.modeKey(), TimelineViewModel.EditMode.Edit)

        // The row position is the request code, which is how onActivityResult finds the entry to
        // update or remove.
        startScreen(TimelineSettingActivity::class.java, bundle, position)
    }
}
