/*
 * Runs the stamp editor: the image from imageUri is shown in snapView, and a StampOverlayView
 * draws the chosen layout, color, date from time and watermark flag over it. Two PaletteFragments
 * (color and layout) sit in a tab-driven pager and report choices through the PaletteListener
 * callbacks. Those callbacks redraw the overlay, persist choices and show or hide the upgrade
 * guide. saveImage and shareImage use one lock-guarded actionInProgress flag: a restricted layout
 * opens SubscribeActivity with request 12, otherwise Glide loads the bitmap into ImageLoadCallback
 * with mode 0 for save or 1 for share.
 */
package com.zenrenia.timestamp.view.upload

import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import ads.BannerRefreshObserver
import com.zenrenia.sticker.StickerHandler
import com.zenrenia.sticker.widget.STCanvas
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.BaseActivity
import com.zenrenia.timestamp.view.shop.SubscribeActivity
import com.zenrenia.timestamp.view.widget.StampOverlayView
import com.bumptech.glide.Glide
import com.zenrenia.timestamp.TSApp
import com.google.android.material.tabs.TabLayout
import app.dispatch.ActionCallback
import app.dispatch.DispatchCheckedListener
import editor.EditorClickListener
import app.dispatch.EditorPagerAdapter
import editor.EditorRequestListener
import app.dispatch.EditorTabListener
import editor.IapGuideAnimatorListener
import editor.StickerEditingCallback
import editor.ImageLoadCallback
import app.dispatch.PaletteFragment
import app.dispatch.PaletteListener
import app.photo.UploadSource
import ads.AdPlacement
import ads.BillingManager
import prefs.PreferenceStore
import stamp.ColorPreset
import stamp.StampColor
import stamp.LayoutType
import stamp.StampLayout
import java.util.Calendar
import java.util.Date

class EditorActivity : BaseActivity(), PaletteListener {

    companion object {
        @JvmField
        val defaultCode = 0
    }

    // Event time
    var time: Long = Date().time
    // Event source
    var eventSource: UploadSource = UploadSource.Back
    // Reward flag passed in with the launch
    private var rewarded: Boolean = false
    // Watermark removal for this photo, earned by a rewarded ad here.
    var watermarkRemovalUnlocked = false

    /**
     * Stays null when neither extras nor saved state hold "key.uri".
     */
    private var imageUri: Uri? = null

    // View pager
    private lateinit var editorFragmentAdapter: EditorPagerAdapter
    /**
     * These lateinit views are all assigned in onCreate, and reading one before that throws.
     */
    lateinit var editorTabLayout: TabLayout
    lateinit var editorViewPager: EditorViewPager
    internal lateinit var stickerView: STCanvas
    lateinit var adContainer: ViewGroup
    private lateinit var adRefreshManager: BannerRefreshObserver
    lateinit var shareButton: ImageButton
    lateinit var saveButton: ImageButton
    lateinit var snapView: ImageView
    lateinit var stampView: StampOverlayView
    lateinit var watermarkSwitch : SwitchCompat
    lateinit var iapGuide: View

    /**
     * Index 0 holds the color palette and index 1 the layout palette, which fixes the pager's page
     * order.
     */
    private val fragments = ArrayList<Fragment>()
    var stampType: StampLayout = StampLayout(LayoutType.fromString(TSApp.prefs.stampFontKey()))
    /**
     * Reads the stored color int, or -1 when none is saved, and maps it through
     * ColorPreset.fromValue.
     */
    var stampStyle: StampColor = StampColor(ColorPreset.fromValue(TSApp.prefs.sharedPreferences().getInt("STAMP_COLOR", -1)))
    /**
     * Defaults to true when no watermark preference is stored.
     */
    var watermarkEnabled: Boolean = TSApp.prefs.sharedPreferences().getBoolean("STAMP_WATERMARK", true)

    override fun finish() {
        super.finish()

        // Runs on every finish, including the early one in onCreate, so each exit uses this
        // animation pair.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
    }

    override fun onStampSelected(layout: StampLayout, index: Int) {
        stampType = layout
        updateStampView()
        // Restricted layouts are previewed but not saved, so the stored layout stays the last
        // unrestricted one.
        if(!layout.isRestricted) {
            TSApp.prefs.kind = layout.font.key
            PreferenceStore.putString("STAMP_TYPE", layout.font.key)
        }
        updateIapGuide()
    }

    override fun onColorSelected(color: StampColor, index: Int) {
        val colorObj = color.color
        stampStyle = color
        updateStampView()
        stickerView.tintColor = colorObj.color
        // Colors are always stored, with no restricted check, and also tint the sticker canvas.
        TSApp.prefs.putInt(colorObj.color, "STAMP_COLOR")
        updateIapGuide()
    }

    private fun updateIapGuide() {
        // For a restricted layout the guide fades from alpha 0 to 1 after 200 ms, over 1000 ms;
        // otherwise it is hidden at once. This runs after each palette choice and in onResume.
        if(stampType.isRestricted) {
            val fadeIn = ObjectAnimator.ofFloat(iapGuide, "alpha",0f,1f).apply {
                startDelay = 200
                duration = 1000
                addListener(IapGuideAnimatorListener(this@EditorActivity))
            }
            fadeIn.start()
        } else {
            iapGuide.visibility = View.INVISIBLE
        }
    }

    fun updateStampView() {
        // The Calendar only turns the millisecond time into a Date for the overlay.
        val calendar = Calendar.getInstance().apply { timeInMillis = this@EditorActivity.time }
        stampView.setStampState(stampType, stampStyle, calendar.time, watermarkEnabled)
    }

    // Redraws the stamp after watermarkEnabled changed.
    fun applyWatermark() = updateStampView()

    /**
     * Guards the check-and-set of actionInProgress in saveImage and shareImage.
     */
    private val lock = Object()
    var actionInProgress = false

    /**
     * Once actionInProgress is set, later save or share calls do nothing until the load ends or
     * the subscribe screen returns, so one tap starts at most one load or one subscribe screen.
     */
    fun saveImage() {
        synchronized(lock) {
            if (!actionInProgress) {
                actionInProgress = true
                if(stampType.isRestricted) {
                    // Request code 12 must match the check in onActivityResult, which clears the
                    // flag again.
                    BaseActivity.launchActivity(this, SubscribeActivity::class.java, null, 12)
                } else {
                    // Mode 0 here and mode 1 in shareImage are the only difference between the
                    // save and share loads.
                    Glide.with(this).asBitmap().load(imageUri).into(ImageLoadCallback(this, 0))
                }
            }
        }
    }

    fun shareImage() {
        synchronized(lock) {
            if (!actionInProgress) {
                actionInProgress = true
                if(stampType.isRestricted) {
                    BaseActivity.launchActivity(this, SubscribeActivity::class.java, null, 12)
                } else {
                    Glide.with(this).asBitmap().load(imageUri).into(ImageLoadCallback(this, 1))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor)

        // Intent extras take precedence over saved state. If both are null, finish() does not
        // return early, so the setup below still runs with imageUri null.
        val state = intent.extras ?: savedInstanceState
        if (state != null) {
            imageUri = state.getParcelable("key.uri")
            time = state.getLong("key.time")
            rewarded = state.getBoolean("key.reward", false)
            // The safe cast falls back to UploadSource.Back when the value is missing or of
            // another type.
            eventSource = state.getSerializable("key.event.source") as? UploadSource ?: UploadSource.Back
        } else {
            finish()
        }

        // view reference
        findViewById<ImageButton>(R.id.edit_header_back).setOnClickListener(EditorClickListener(this, 1))
        shareButton = findViewById<ImageButton>(R.id.edit_header_share).apply { setOnClickListener(EditorClickListener(this@EditorActivity, 2)) }
        saveButton = findViewById<ImageButton>(R.id.edit_header_save).apply {
            setOnClickListener(EditorClickListener(this@EditorActivity, 3))
        }

        snapView = findViewById(R.id.snap)
        stampView = findViewById(R.id.stamp)

        // Each palette gets its kind and the image uri as arguments.
        fragments.add(0, PaletteFragment().apply {
            val fragArgs = Bundle()
            fragArgs.putString("key.type", "type.color")
            fragArgs.putParcelable("key.uri", imageUri)
            arguments = fragArgs
        })
        fragments.add(1, PaletteFragment().apply {
            val fragArgs = Bundle()
            fragArgs.putString("key.type", "type.layout")
            fragArgs.putParcelable("key.uri", imageUri)
            arguments = fragArgs
        })

        editorFragmentAdapter = EditorPagerAdapter(this, supportFragmentManager).apply {
            fragments.forEach { fragmentList.add(it) }
        }


        // view pager
        editorViewPager  = findViewById<EditorViewPager>(R.id.editor_viewpager).apply {
            // Keeps every palette page attached, so switching tabs does not recreate them.
            offscreenPageLimit = fragments.size
            adapter = editorFragmentAdapter
            // Starts on the layout palette, and tab 1 is selected below to match.
            currentItem = 1
        }

        // tab layout
        editorTabLayout = findViewById<TabLayout>(R.id.editor_tab_layout).apply {
            addOnTabSelectedListener(EditorTabListener(this@EditorActivity, 0))
            getTabAt(1)?.select()
        }

        // Init stickerView gesture handler
        stickerView = (findViewById<STCanvas>(R.id.sticker) as STCanvas).apply{
            callback = StickerEditingCallback(this@EditorActivity)
            StickerHandler(this).enableTapGesture(this@EditorActivity)
        }

        watermarkSwitch = findViewById(R.id.editor_watermark)
        // Non-premium users always start with the watermark on; premium users get the stored
        // choice, which defaults to true.
        val forceWatermark = if(BillingManager.isPremiumUser) TSApp.prefs.sharedPreferences().getBoolean("STAMP_WATERMARK", true) else true
        watermarkSwitch.isChecked = forceWatermark
        // The listener is set after isChecked, so the initial value does not reach
        // DispatchCheckedListener.
        watermarkSwitch.setOnCheckedChangeListener(DispatchCheckedListener(this, 0))

        iapGuide = findViewById(R.id.iap_guide)
        iapGuide.setOnClickListener(EditorClickListener(this@EditorActivity, 0))

        adContainer = findViewById(R.id.edit_ad_container)

        // EditorRequestListener receives Glide's load result for the preview image.
        Glide.with(this).asDrawable().load(imageUri).fitCenter().listener(EditorRequestListener(this)).into(snapView)
        adRefreshManager = BannerRefreshObserver(adContainer, AdPlacement.Editor)
        // Registered on the lifecycle so the banner observer gets this activity's lifecycle
        // events.
        lifecycle.addObserver(adRefreshManager)

        // adjust the header and the guide for the window insets
        val viewContainer = findViewById<ViewGroup>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(viewContainer.getChildAt(0), ActionCallback(
            findViewById(R.id.edit_header),
            findViewById(R.id.iap_guide),
            this,
            0
        ))

    }

    override fun onResume() {
        super.onResume()
        // Re-runs the guide logic whenever the screen returns, so a restricted layout fades the
        // guide in again.
        updateIapGuide()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the paywall (request 12): save and share run again.
        if (requestCode == 12) actionInProgress = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same keys onCreate reads, so recreation without extras restores these values.
        outState.putParcelable("key.uri", imageUri)
        outState.putLong("key.time", time)
        outState.putBoolean("key.reward", rewarded)
        outState.putSerializable("key.event.source", eventSource)
        super.onSaveInstanceState(outState)
    }

}
