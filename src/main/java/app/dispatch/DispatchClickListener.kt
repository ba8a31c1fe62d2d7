/*
 * Serves many unrelated views as one click listener class: the kind code fixed at construction
 * picks a branch, which casts target to the type that branch expects and acts on it. A target of
 * the wrong type for its kind throws ClassCastException when clicked. The branches cover the crop
 * toggle, player settings and track selection, text field end icons, ad views, permission screens,
 * the interest sheet and the onboarding steps. The interest sheet and onboarding step 1 share one
 * save path: join the selected interests, store them, report them, then close or advance.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf

import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.library.jalmenix.JalmeNixPermissionActivity
import com.zenrenia.timestamp.view.onboarding.OnboardingActivity
import com.zenrenia.timestamp.view.shop.SubscribeActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.inmobi.media.K3
import com.inmobi.media.nm
import com.inmobi.media.om
import com.inmobi.media.y3_2
import com.kakao.adfit.common.inappbrowser.widget.IABLayout

import analytics.UserTraits
import app.adrop.PopupAdActionCallback
import app.albums.InterestHostFragment
import app.albums.InterestSelectionSheet
import app.coroutine.UnaryDispatcher
import jalmenix.photos.JalmeNixDialog
import endicon.ClearTextIconDelegate
import endicon.DropdownIconDelegate
import endicon.PasswordToggleDelegate
import engine.PlayerEngine
import playerui.OverflowController
import playerui.PlayerControls
import playerui.SettingViewHolder
import playerui.TrackSelectionAdapter
import prefs.PreferenceStore
import support.PlayerBase
import tracks.TrackParams
import tracks.TrackParamsBuilder

// Click handler that picks its action from [kind] and casts [target] accordingly.
class DispatchClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Starts as "unknown", which is what gets stored and reported when kind 20 or onboarding
        // step 1 has no interest selected.
        var interests = "unknown"
        when (kind) {
            0 -> {
                val holder = target as ImportFragment
                val cropView = holder.cropView
                // Toggles between a square crop and a free crop
                cropView.targetAspectRatio = if (cropView.targetAspectRatio == 1.0f) 0.0f else 1.0f
                // After the ratio flips, the selected photo is shown again; with no selection only
                // the ratio changes.
                val selectedPhoto = holder.selectedPhoto
                if (selectedPhoto != null) {
                    holder.showPhoto(selectedPhoto)
                }
            }
            1 -> PlayerControls.handleSettingsClick(target as PlayerControls)
            2 -> {
                val controls = (target as TrackSelectionAdapter).controls
                val player = controls.player
                // 29: command for changing the track selection parameters
                if (player != null && (player as PlayerBase).isCommandAvailable(29)) {
                    // Copies the current parameters, clears overrides for track type 1 and
                    // re-enables that type, then applies the result; nothing changes when the
                    // player is missing or lacks command 29.
                    val params = (controls.player as PlayerEngine).getTrackParameters()
                    val engine = controls.player
                    val builder = TrackParamsBuilder(params)
                    builder.clearOverridesOfType(1)
                    builder.enableTrackType(1)
                    val newParams = TrackParams(builder)
                    (engine as PlayerEngine).setTrackParameters(newParams)
                    val settingsAdapter = controls.settingsAdapter
                    val string = controls.resources.getString(R.string.exo_track_selection_auto)
                    // Slot 1 of the settings list's subtitles gets the auto label; that is the row
                    // from which kind 3 opens the audio track list.
                    @Suppress("UNCHECKED_CAST")
                    (settingsAdapter.subtitles as Array<String>)[1] = string
                    controls.settingsWindow.dismiss()
                }
            }
            3 -> {
                val holder = target as SettingViewHolder
                val controls = holder.controls
                // Row 0 opens the speed list and row 1 the audio track list, both anchored to the
                // settings button; any other position, including the negative value of a detached
                // holder, just closes the window.
                val position = holder.bindingAdapterPosition
                val anchor = controls.settingsButton
                if (position == 0) {
                    controls.displaySettingsWindow(controls.playbackSpeedAdapter, anchor)
                } else if (position == 1) {
                    controls.displaySettingsWindow(controls.audioTrackAdapter, anchor)
                } else {
                    controls.settingsWindow.dismiss()
                }
            }
            4 -> {
                val controls = (target as TrackSelectionAdapter).controls
                val player = controls.player
                if (player != null && (player as PlayerBase).isCommandAvailable(29)) {
                    val params = (controls.player as PlayerEngine).getTrackParameters()
                    val engine = controls.player
                    val builder = TrackParamsBuilder(params)
                    builder.clearOverridesOfType(3)
                    // -3 has every bit set except the bit of value 2, so all text selection flags
                    // but that one are ignored once track type 3 overrides are cleared.
                    builder.ignoredTextSelectionFlags = -3
                    val newParams = TrackParams(builder)
                    (engine as PlayerEngine).setTrackParameters(newParams)
                    controls.settingsWindow.dismiss()
                }
            }
            5 -> {
                val controller = target as OverflowController
                // Every click restarts the hide timer; only the overflow show and hide buttons
                // also start an animation.
                controller.resetHideTimer()
                if (view.id == R.id.exo_overflow_show) {
                    controller.overflowShowAnimator.start()
                } else if (view.id == R.id.exo_overflow_hide) {
                    controller.overflowHideAnimator.start()
                }
            }
            // Kinds 6, 7, 11 to 13 and 19 only forward to methods of the target's own classes.
            6 -> MaxNativeAdView.b(target as MaxNativeAd, view)
            7 -> {
                (target as com.google.android.material.datepicker.m_2).k()
            }
            8 -> {
                val delegate = target as ClearTextIconDelegate
                val editText = delegate.editText
                // With no edit text the click does nothing; a null text skips the clear but the
                // icon state is still refreshed.
                if (editText != null) {
                    val text = editText.text
                    if (text != null) {
                        text.clear()
                    }
                    delegate.refreshIconState()
                }
            }
            9 -> (target as DropdownIconDelegate).toggleDropdown()
            10 -> {
                val delegate = target as PasswordToggleDelegate
                val editText = delegate.editText
                if (editText != null) {
                    // The cursor end is read before the transformation method changes and restored
                    // afterwards, unless it is negative. A password method is removed; anything
                    // else, including none, is replaced by the password method.
                    val selectionEnd = editText.selectionEnd
                    val current = delegate.editText
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.editText.transformationMethod = null
                    } else {
                        delegate.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.editText.setSelection(selectionEnd)
                    }
                    delegate.refreshIconState()
                }
            }
            11 -> K3.a(target as K3, view)
            12 -> nm.a(target as om, view)
            13 -> y3_2.a(target as y3_2, view)
            14 -> {
                // Opens the system app details settings screen for this app's own package.
                val context: Context = target as JalmeNixPermissionActivity
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }
            15 -> {
                // A null target is accepted, and the click is then ignored.
                val dialog = target as JalmeNixDialog?
                if (dialog != null) {
                    dialog.onUploadTapped()
                }
            }
            // Kinds 16 to 18 run identical code: each invokes the callback it was built with.
            16 -> (target as PopupAdActionCallback).invoke()
            17 -> (target as PopupAdActionCallback).invoke()
            18 -> (target as PopupAdActionCallback).invoke()
            19 -> IABLayout.c(target as IABLayout, view)
            20 -> {
                val sheet = target as InterestSelectionSheet
                // Example: two selected options that UnaryDispatcher(24) maps to "a" and "b" give
                // "a,b" with interest_count 2; with none selected, "unknown" and 0 are stored and
                // logged.
                val selected = sheet.options.filter { it.selected }
                if (selected.isNotEmpty()) {
                    interests = selected.joinToString(",", transform = { UnaryDispatcher(24)(it) as CharSequence })
                }
                TSApp.prefs
                // The same string goes to the preference store, the analytics user property and
                // UserTraits before the completion event is logged.
                PreferenceStore.putString("USER_INTERESTS", interests)
                val analytics = FirebaseAnalytics.getInstance(sheet.requireContext())
                analytics.setUserProperty("interests", interests)
                UserTraits.setInterests(interests)
                analytics.logEvent(
                    "onboarding_segmentation_completed",
                    bundleOf("selected_interests" to interests, "interest_count" to selected.size)
                )
                val callback = sheet.selectionCallback
                // The host fragment is notified only when a callback was set; the sheet is
                // dismissed either way.
                if (callback != null) {
                    (callback.host as InterestHostFragment).onInterestsSaved()
                }
                sheet.dismiss()
            }
            else -> {
                val activity = target as OnboardingActivity
                // The ordinal of the current step picks the action; an ordinal above 4 throws.
                when (activity.currentStep.ordinal) {
                    0 -> activity.goToNextStep()
                    1 -> {
                        val selected = activity.interestItems.filter { it.isSelected }
                        if (selected.isNotEmpty()) {
                            // Same save and report sequence as kind 20, but built from
                            // interestItems through UnaryDispatcher(25); the flow advances only
                            // after the event is logged.
                            interests = selected.joinToString(",", transform = { UnaryDispatcher(25)(it) as CharSequence })
                        }
                        TSApp.prefs
                        PreferenceStore.putString("USER_INTERESTS", interests)
                        activity.analytics.setUserProperty("interests", interests)
                        UserTraits.setInterests(interests)
                        val analytics = activity.analytics
                        analytics.logEvent(
                            "onboarding_segmentation_completed",
                            bundleOf("selected_interests" to interests, "interest_count" to selected.size)
                        )
                        activity.goToNextStep()
                    }
                    // After a denial the app details screen opens instead of asking again;
                    // otherwise the camera permission is requested under code 10001, distinct from
                    // the 10002 used by the media request.
                    2 -> if (activity.permissionDenied) {
                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        intent.data = Uri.fromParts("package", activity.packageName, null)
                        activity.startActivity(intent)
                    } else {
                        ActivityCompat.requestPermissions(activity, arrayOf("android.permission.CAMERA"), 10001)
                    }
                    3 -> if (activity.permissionDenied) {
                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        intent.data = Uri.fromParts("package", activity.packageName, null)
                        activity.startActivity(intent)
                    } else {
                        // The permission depends on API level: 33 and up asks for
                        // READ_MEDIA_IMAGES, 29 to 32 for READ_EXTERNAL_STORAGE, and below 29 for
                        // WRITE_EXTERNAL_STORAGE; on SDK 30, for example, READ_EXTERNAL_STORAGE is
                        // requested.
                        val sdk = Build.VERSION.SDK_INT
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(
                                if (sdk >= 33) "android.permission.READ_MEDIA_IMAGES"
                                else if (sdk >= 29) "android.permission.READ_EXTERNAL_STORAGE"
                                else "android.permission.WRITE_EXTERNAL_STORAGE"
                            ),
                            10002
                        )
                    }
                    4 -> {
                        val intent = Intent(activity, SubscribeActivity::class.java)
                        intent.putExtra("from_onboarding", true)
                        // The subscribe screen starts through the activity's result launcher with
                        // from_onboarding set, so this step does not advance here; its outcome
                        // goes to that launcher's callback.
                        activity.subscribeLauncher.launch(intent)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
