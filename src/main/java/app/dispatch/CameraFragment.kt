/*
 * Hosts a camera preview with a date-stamp overlay and three control buttons. On resume it redraws
 * the stamp and starts a one-second repeating TimerAction, and on pause it cancels that timer, so
 * the timer runs only while the fragment is resumed. Capture requests go through takePicture,
 * which uses a lock and the capturing flag so that only one capture is started at a time. The
 * CaptureListener registered on the camera view receives the results. The stamp's layout, colour
 * and watermark flag are read again from preferences on every updateStamp call.
 */
package app.dispatch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import base.BaseFragment
import app.photo.UploadSource
import com.otaliastudios.cameraview.controls.Flash
import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.widget.StampOverlayView
import com.otaliastudios.cameraview.CameraView
import java.util.Date
import java.util.Timer
import prefs.PreferenceStore
import stamp.ColorPreset
import stamp.LayoutType
import stamp.StampColor
import stamp.StampLayout

class CameraFragment : BaseFragment()
{
	var listener: CameraFragmentListener? = null
	var timer: Timer? = null

	/**
	 * Guarded by lock; while true, later takePicture calls do nothing.
	 */
	var capturing = false
	val lock = Object()
	/**
	 * Starts from the stored preference and is overwritten on each capture by the save argument of
	 * takePicture.
	 */
	var saveImmediately = false
	var lastDate: Date
	var facing = UploadSource.Back
	lateinit var stampView: StampOverlayView
	lateinit var cameraView: CameraView
	lateinit var buttonFlash: ImageButton
	lateinit var buttonFacing: ImageButton


	init
	{
		TSApp.prefs
		saveImmediately = PreferenceStore.preferences().getBoolean("pref_key_save_immediately", false)
		lastDate = Date()
	}


	override fun onAttach(context: Context)
	{
		super.onAttach(context)

		// Stays null when the host context does not implement the interface.
		if (context is CameraFragmentListener)
			listener = context
	}


	override fun onPause()
	{
		super.onPause()
		// A cancelled Timer cannot schedule new tasks, so the reference is cleared and onResume
		// builds a fresh one.
		timer?.purge()
		timer?.cancel()
		timer = null
	}


	override fun onResume()
	{
		super.onResume()
		// Draws the stamp on the main thread before the timer's first tick.
		updateStamp(Date())

		// A daemon timer does not keep the process alive; the task first runs at delay 0 and then
		// every 1000 ms.
		timer = Timer(true).also {
			it.scheduleAtFixedRate(TimerAction(this, 0), 0, 1000)
		}
	}


	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View
	{
		val view = inflater.inflate(R.layout.fragment_ucamera, container, false)

		stampView = view.findViewById(R.id.stamp)

		cameraView = view.findViewById(R.id.camera)
		cameraView.setUseDeviceOrientation(false)
		// Tying the camera to the view lifecycle opens and closes it along with the fragment's
		// view.
		cameraView.setLifecycleOwner(viewLifecycleOwner)
		val listener = CaptureListener(this)
		cameraView.addCameraListener(listener)

		// The second argument is what tells ControlClickListener which of the three buttons was
		// pressed.
		view.findViewById<ImageButton>(R.id.button_capture)
			.setOnClickListener(ControlClickListener(this, 0))

		buttonFlash = view.findViewById(R.id.button_flash)
		buttonFlash.setOnClickListener(ControlClickListener(this, 1))

		buttonFacing = view.findViewById(R.id.button_facing)
		buttonFacing.setOnClickListener(ControlClickListener(this, 2))

		// On wide screens the facing and flash buttons move to opposite edges
		val metrics = resources.displayMetrics
		// Converts the width to dp: 1600 px at density 2.0 gives 800 dp, which uses the wide
		// layout, while 1080 px at density 3.0 gives 360 dp, which keeps the default layout.
		if (metrics.widthPixels / metrics.density >= 600.0f)
		{
			// 60 dp in pixels, for example 120 px at density 2.0.
			val margin = (60 * metrics.density).toInt()
			buttonFacing.layoutParams = (buttonFacing.layoutParams as ConstraintLayout.LayoutParams).apply()
			{
				setMarginEnd(margin)
				horizontalBias = 1.0f
			}
			buttonFlash.layoutParams = (buttonFlash.layoutParams as ConstraintLayout.LayoutParams)
				.apply()
				{
					setMarginStart(margin)
					horizontalBias = 0.0f
				}
		}

		return view
	}


	fun takePicture(save: Boolean)
	{
		// The check and the set happen under one lock, so two callers cannot both see capturing as
		// false.
		synchronized(lock)
		{
			if (!capturing)
			{
				capturing = true
				saveImmediately = save

				TSApp.prefs
				// With the HD preference on, a full camera capture is taken; otherwise a snapshot
				// of the preview is taken.
				if (PreferenceStore.preferences().getBoolean("pref_key_save_hd", false) == true)
					cameraView.takePicture()
				else cameraView.takePictureSnapshot()
			}
		}
	}


	fun updateStamp(date: Date)
	{
		val layout = StampLayout(
			LayoutType.fromString(
				TSApp.prefs.stampFontKey()
			)
		)

		TSApp.prefs
		val watermark = PreferenceStore.preferences().getBoolean(
			"STAMP_WATERMARK", true
		)

		TSApp.prefs
		// -1 is the fallback when no colour is stored; ColorPreset.fromColor maps the int to a
		// preset.
		val color = stamp.StampColor(
			ColorPreset.fromColor(
				PreferenceStore.preferences().getInt("STAMP_COLOR", -1)
			)
		)

		stampView.setStampState(layout, color, date, watermark)
	}


	fun updateFlashIcon()
	{
		// Only TORCH shows the first icon; every other flash mode shows the second.
		buttonFlash.setImageResource(if (cameraView.flash == Flash.TORCH) 2131231079 else 2131231078)
	}
}
