/*
 * Builds a grid of one album's photos under a top banner, opens the photo viewer on a tap, imports
 * the photo the viewer sends back, and drives popup ad preload and display on resume. onCreateView
 * wires the RecyclerView, spacing, scroll listener and banner refresh observer, and keeps the
 * grid's top padding in step with the banner's height. onAlbumClick and onActivityResult share
 * request code 1212: the viewer is started with it, and only a matching result code with a "uri"
 * extra starts an import. onResume reloads the album, then uses TSApp.lastActivityName to choose
 * between a quiet reload, a popup ad or a delayed interest sheet, and swaps in a fresh
 * BannerLoader once the previous one is marked used.
 */
package app.albums

import model.AdErrorCode
import ads.BillingManager
import ads.AdService
import ads.AdPlacement
import ads.BannerRefreshObserver
import ads.BannerLoader
import app.adrop.AdEvent
import adsdk.AdSdk
import app.adrop.AdsInitializer
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jalmenix.photos.ArtPhoto
import jalmenix.photos.ArtPhotoAdapter
import jalmenix.photos.ArtPhotosViewModel
import jalmenix.photos.JalmeNixDialog
import base.BaseFragment
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.view.main.MainActivity
import com.zenrenia.timestamp.view.main.PhotoActivity
import androidx.recyclerview.widget.LinearSmoothScroller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import fenrenia.GridSpacingDecoration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Shows an album as a photo grid with a top banner. It also receives the adapter's tap and upload
 * callbacks through JalmeNixDialog.
 */
class AlbumsFragment : BaseFragment(), JalmeNixDialog {

    companion object {
        @JvmField
        var requestCount = 0
    }

    /**
     * Read from the "album_key" argument on first access and then cached by lazy, so later changes
     * to the arguments are not seen.
     */
    val albumKey: String by lazy {
        arguments?.getString("album_key").orEmpty()
    }

    /**
     * Scoped to this fragment and built with the application-wide AndroidViewModelFactory; the
     * factory calls requireActivity only when the value is first read, so the first read must come
     * after attach.
     */
    val viewModelLazy: Lazy<ArtPhotosViewModel> = viewModels(
        factoryProducer = {
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        }
    )

    val albumViewModel: ArtPhotosViewModel get() = viewModelLazy.value
    lateinit var recyclerView: RecyclerView
    lateinit var adContainer: ViewGroup
    var isRefreshing = false
    /**
     * Set when a viewer result starts an import.
     */
    var awaitingImport = false
    /**
     * Column count; stays 3 until onCreateView measures the screen width.
     */
    var spanCount = 3
    lateinit var itemDecoration: GridSpacingDecoration
    lateinit var adRefreshManager: BannerRefreshObserver
    lateinit var smoothScroller: LinearSmoothScroller
    var adLayoutListener: View.OnLayoutChangeListener? = null
    /**
     * Outlives each view, since onCreateView attaches this same instance to every new
     * RecyclerView.
     */
    val albumAdapter: ArtPhotoAdapter = ArtPhotoAdapter(this)

    override fun onAlbumClick(photo: ArtPhoto) {
        // Copies the current state list, or uses an empty list when no state has been posted yet.
        val photoModel = albumViewModel.state.value?.let { ArrayList(it) }.orEmpty()
        var index = 0
        // Linear search by id: with five photos where the tapped one is third, the loop stops with
        // index 2; if no id matches, it runs to 5, which equals the size, and the next line turns
        // that into -1.
        for (item in photoModel) {
            if (item.id == photo.id) {
                break
            }
            index++
        }
        index = if (index < photoModel.size) index else -1
        if (photoModel.isEmpty()) {
            return
        } else {
            // Passes the viewer the view model's snapshot plus the selected index; request code
            // 1212 ties the result back to onActivityResult.
            startActivityForResult(Intent(activity, PhotoActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putSerializable("key.photosModel", albumViewModel.getSnapshot())
                    putInt("key.selected", index)
                })
            }, 1212)
        }
    }

    override fun onUploadTapped() {
        val activity = activity as? MainActivity ?: return
        // Android 10 (API 29) and up use the predefined click vibration; older versions fall back
        // to haptic feedback on the upload button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (activity.getSystemService(Vibrator::class.java))?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
        } else {
            activity.uploadFloating.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }
        // The pulse starts only from rest: while a previous pulse is running, scaleX is above 1,
        // so repeated taps do not stack animations.
        if (activity.uploadFloating.scaleX == 1f) {
            val animator1 = ObjectAnimator.ofFloat(activity.uploadFloating, "scaleX", 1.0f, 1.2f)
            val animator2 = ObjectAnimator.ofFloat(activity.uploadFloating, "scaleY", 1.0f, 1.2f)
            val animator3 = ObjectAnimator.ofFloat(activity.uploadFloating, "scaleX", 1.2f, 1.0f)
            val animator4 = ObjectAnimator.ofFloat(activity.uploadFloating, "scaleY", 1.2f, 1.0f)
            val animatorSet1 = AnimatorSet()
            animatorSet1.playTogether(animator1, animator2)
            animatorSet1.duration = 150

            val animatorSet2 = AnimatorSet()
            animatorSet2.playTogether(animator3, animator4)
            animatorSet2.duration = 150

            // Grows to 1.2x over 150 ms, then shrinks back over another 150 ms, so one pulse takes
            // 300 ms.
            AnimatorSet().apply {
                playSequentially(animatorSet1, animatorSet2)
            }.start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_main_albums, container, false)

        val displayMetrics = resources.displayMetrics
        // Width in dp: a 1080 px screen at density 2.625 gives about 411 dp and 3 columns; 1600 px
        // at density 2 gives 800 dp and 6 columns.
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density

        spanCount = if (dpWidth >= 600) 6 else 3

        smoothScroller = LinearSmoothScroller(context)

        val layoutManager =
            GridLayoutManager(
                context,
                spanCount
            )

        recyclerView = view.findViewById<RecyclerView>(R.id.albums_rv).apply {
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
            // full relayout on item updates.
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            adapter = albumAdapter
        }
        // The decoration gets the same span count as the layout manager, so its spacing matches
        // the columns.
        itemDecoration = GridSpacingDecoration(spanCount)
        recyclerView.addItemDecoration(itemDecoration)

        adContainer = view.findViewById(R.id.ad_container)
        recyclerView.addOnScrollListener(AdScrollListener(this@AlbumsFragment, layoutManager))

        // Each time the banner container lays out, its height (bottom - top) becomes the grid's
        // top padding: a 50 px banner gives 50 px of padding, and a collapsed one gives 0.
        adLayoutListener = View.OnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                bottom - top,
                recyclerView.paddingRight,
                recyclerView.paddingBottom
            )
        }
        (adContainer as View).addOnLayoutChangeListener(adLayoutListener)

        // Observed with viewLifecycleOwner, so updates stop when this view is destroyed and start
        // again with the next view.
        albumViewModel.state.observe(viewLifecycleOwner, ListObserver(this, 0))

        adRefreshManager = BannerRefreshObserver(
            adContainer,
            AdPlacement.AlbumTop
        )
        // Follows the view lifecycle, so it is dropped when this view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(adRefreshManager)

        // The listener takes the place of the container's default inset handling and returns the
        // insets unchanged, so the container applies no inset padding itself.
        ViewCompat.setOnApplyWindowInsetsListener(adContainer) { _, insets -> insets }

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for request 1212 are handled here, and they never reach super, even when
        // the result code does not match.
        if (requestCode == 1212) {
            if (resultCode == 1212 && data != null) {
                val uri = data.getStringExtra("uri")
                if (uri != null) {
                    awaitingImport = true
                    val viewModel = albumViewModel
                    // Runs in the view model's scope on the IO dispatcher, so the import keeps
                    // going after this fragment's view goes away.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.addUserPhoto(uri)
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads only while a view exists; coming back from PhotoActivity passes refresh = false,
        // and every other return passes true.
        if (view != null) {
            val refresh =
                !TSApp.lastActivityName.contains("PhotoActivity")
            albumViewModel.loadPhotosFrom(context, albumKey, refresh)
        }

        // A loader marked used after a popup attempt is replaced, so each popup display gets a
        // fresh BannerLoader.
        if (AdService.bannerLoader.isUsed) {
            AdService.bannerLoader = BannerLoader(TSApp.instance)
        }
        val bannerLoader = AdService.bannerLoader

        // Preload the popup ad for splash popup test groups 2 and 3
        if (!BillingManager.isPremiumUser) {
            // Premium users skip this step; the test group comes from the "splash_popup_test"
            // remote config value.
            val testGroup = FirebaseRemoteConfig.getInstance().getValue("splash_popup_test").asLong()
            // loadPending is cleared below after any attempt, so a pending request is tried once,
            // whether it loads or fails.
            if ((testGroup == 2L || testGroup == 3L) && bannerLoader.loadPending) {
                val popupAd = bannerLoader.popupAdSlot.get()
                if (popupAd != null) {
                    val unitId = popupAd.unitId
                    // Checks run in this order: an empty unit id, ads already held, then a load in
                    // progress; the first match is reported through fail and nothing loads.
                    val errorCode = if (unitId.isEmpty()) {
                        AdErrorCode.ERROR_CODE_INVALID_UNIT
                    } else if (popupAd.ads.isNotEmpty()) {
                        AdErrorCode.ERROR_CODE_AD_LOAD_DUPLICATED
                    } else if (popupAd.isLoading) {
                        AdErrorCode.ERROR_CODE_AD_LOADING
                    } else {
                        null
                    }
                    if (errorCode != null) {
                        popupAd.fail(AdEvent.INVALID, errorCode)
                    } else {
                        val provider = AdSdk.provider
                        // SDK gates run in this order: a disabled provider maps to
                        // ERROR_CODE_NOT_TARGET_COUNTRY, and an uninitialized one maps to
                        // ERROR_CODE_INITIALIZE.
                        if (provider.get().enabled) {
                            if (provider.get().isInitialized()) {
                                // An inactive session fails the load only when AdsInitializer has
                                // finished and the unit id is not a public test unit; otherwise
                                // the load goes ahead.
                                if (AdsInitializer.initialized &&
                                    !provider.get().sessionManager.isActivated &&
                                    !unitId.contains("PUBLIC_TEST_UNIT_ID")
                                ) {
                                    popupAd.fail(AdEvent.INVALID, AdErrorCode.ERROR_CODE_AD_INACTIVE)
                                } else {
                                    // isLoading is set before load(), so a second resume reports
                                    // ERROR_CODE_AD_LOADING instead of starting another load.
                                    popupAd.isLoading = true
                                    val sdk = provider.get()
                                    popupAd.load()
                                    sdk.sessionManager.refreshIfStale()
                                }
                            } else {
                                popupAd.fail(AdEvent.INVALID, AdErrorCode.ERROR_CODE_INITIALIZE)
                            }
                        } else {
                            popupAd.fail(AdEvent.INVALID, AdErrorCode.ERROR_CODE_NOT_TARGET_COUNTRY)
                        }
                    }
                }
                bannerLoader.loadPending = false
            }
        }

        // Show the popup ad when coming back from the upload or editor screens
        if (view != null) {
            // Popups are tried only after returning from an upload or editor screen.
            val isEditorTrue =
                TSApp.lastActivityName.contains("UploadActivity") || TSApp.lastActivityName.contains(
                    "EditorActivity"
                )
            if (isEditorTrue) {
                val activity = activity
                var isShown = false
                if (activity != null) {
                    val showLoader = AdService.bannerLoader
                    val adSlot = showLoader.popupAdSlot
                    if (!BillingManager.isPremiumUser) {
                        val loadedAd = adSlot.get()
                        // Needs a loaded ad that this loader has not shown yet; popupShown blocks
                        // a second display from the same loader.
                        if ((loadedAd != null && loadedAd.ads.isNotEmpty()) && !showLoader.popupShown) {
                            val popupAd = adSlot.get()
                            if (popupAd != null) {
                                // Starts as a loading error and is cleared only when the ad is
                                // idle, not yet shown, holds ads and the screen is in portrait.
                                var errorCode: AdErrorCode? = AdErrorCode.ERROR_CODE_AD_LOADING
                                if (!popupAd.isLoading) {
                                    errorCode = if (popupAd.isShown) {
                                        AdErrorCode.ERROR_CODE_AD_SHOWN
                                    } else if (popupAd.ads.isEmpty()) {
                                        AdErrorCode.ERROR_CODE_AD_EMPTY
                                    } else if (activity.resources.configuration.orientation ==
                                        Configuration.ORIENTATION_LANDSCAPE
                                    ) {
                                        AdErrorCode.ERROR_CODE_LANDSCAPE_UNSUPPORTED
                                    } else {
                                        null
                                    }
                                }
                                if (errorCode != null) {
                                    popupAd.fail(AdEvent.OPEN_INVALID, errorCode)
                                } else {
                                    // An exception while showing is reported with a null error
                                    // code and leaves isShown false.
                                    try {
                                        popupAd.show(activity)
                                        popupAd.isShown = true
                                    } catch (e: Exception) {
                                        popupAd.fail(AdEvent.OPEN_INVALID, null)
                                    }
                                }
                            }
                            // Set after any attempt, success or failure, so the next onResume
                            // replaces this loader and the interest sheet is skipped this time.
                            showLoader.popupShown = true
                            showLoader.isUsed = true
                            isShown = true
                        }
                    }
                }
                // The interest sheet appears only when no popup was attempted. It waits 1.5 s and
                // is skipped if the fragment is no longer resumed by then (the launcher left).
                if (!isShown) {
                    // No interests saved yet
                    if (TSApp.preferenceStore.interests.isEmpty()) {
                        view?.postDelayed({
                            if (isResumed) {
                                InterestSelectionSheet().show(
                                    parentFragmentManager,
                                    "InterestSelectionBottomSheet"
                                )
                            }
                        }, 1500L)
                    }
                }
            }
        }
    }

    fun scrollToTop() {
        // Reuses the single scroller built in onCreateView and aims it at position 0.
        smoothScroller.targetPosition = 0
        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }
}
