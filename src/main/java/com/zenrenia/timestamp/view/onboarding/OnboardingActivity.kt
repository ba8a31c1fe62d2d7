/*
 * Runs a forward-only onboarding flow: a welcome screen, a single-choice interest picker, a camera
 * permission step, a photo-library permission step, then a launch of the subscribe screen.
 * currentStep is the shared state: goToNextStep advances it and calls showStep, which hides every
 * layout, reveals the one for the step, logs a view event and restyles the action button. A
 * permission step moves on only when the permission is granted, either in
 * onRequestPermissionsResult or in onResume's re-check after the user returns from settings. A
 * denial sets permissionDenied, so showStep swaps in the denied text. Back presses are consumed on
 * every step.
 */
package com.zenrenia.timestamp.view.onboarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.dispatch.DispatchClickListener
import app.onboarding.OnboardingInterestItem
import app.onboarding.OnboardingListener
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.BaseActivity
import com.zenrenia.timestamp.view.shop.SubscribeActivity

/**
 * Everything lives in one activity, and the layouts are toggled per step; only the subscribe step
 * opens another screen.
 */
class OnboardingActivity : BaseActivity() {

  /**
   * Steps run strictly in declaration order through goToNextStep; none is skipped or revisited.
   */
  enum class OnboardingStep {
    WELCOME,
    SEGMENTATION,
    CAMERA_PERMISSION,
    PHOTO_PERMISSION,
    SUBSCRIBE;
  }

  companion object {
    const val DEFAULT_FLAG3 = MODE_PRIVATE
  }

  private lateinit var stepIndicator: TextView
  private lateinit var gradientBackground: View
  private lateinit var actionButton: AppCompatButton

  private lateinit var layoutWelcome: View
  private lateinit var layoutSegmentation: View
  private lateinit var layoutPermission: View

  private lateinit var permissionIconBackground: View
  private lateinit var permissionIcon: ImageView
  private lateinit var permissionTitle: TextView
  private lateinit var permissionDescription: TextView

  /**
   * Not saved to instance state, so a recreated activity starts again at WELCOME, because onCreate
   * resets it before the first showStep.
   */
  var currentStep = OnboardingStep.WELCOME
  /**
   * One flag serves both permission steps. A grant on the camera step clears it before advancing,
   * so the photo step first shows its normal text and not the denied text.
   */
  var permissionDenied = false // Track when permission was denied

  /**
   * List order sets the order of the option rows, and each row's index matches the same index in
   * optionViews. The first string is the item's key, the second the emoji shown beside the label.
   */
  val interestItems = arrayListOf(
    OnboardingInterestItem("diet", "🥗", R.string.segment_diet),
    OnboardingInterestItem("exercise", "💪", R.string.segment_workout),
    OnboardingInterestItem("study", "📚", R.string.segment_study),
    OnboardingInterestItem("work", "💼", R.string.segment_work),
    OnboardingInterestItem("parenting", "👶", R.string.segment_parenting),
    OnboardingInterestItem("daily", "🏠", R.string.segment_daily)
  )

  /**
   * Parallel to interestItems by index, which lets a click mark the same position selected in both
   * lists.
   */
  private val optionViews = mutableListOf<View>()

  // Opens the subscribe screen as the last onboarding step
  val subscribeLauncher = registerForActivityResult(
    androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
    OnboardingListener(this)
  )

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_onboarding)

    stepIndicator = findViewById(R.id.stepIndicator)
    gradientBackground = findViewById(R.id.gradientBackground)
    actionButton = findViewById(R.id.actionButton)

    layoutWelcome = findViewById(R.id.layoutWelcome)
    layoutSegmentation = findViewById(R.id.layoutSegmentation)
    layoutPermission = findViewById(R.id.layoutPermission)

    permissionIconBackground = layoutPermission.findViewById(R.id.permissionIconBackground)
    permissionIcon = layoutPermission.findViewById(R.id.permissionIcon)
    permissionTitle = layoutPermission.findViewById(R.id.permissionTitle)
    permissionDescription = layoutPermission.findViewById(R.id.permissionDescription)

    // The root view gets the system-bar insets as left, top and right padding, and 0 at the
    // bottom. This is needed because BaseActivity turns off fitting the decor to system windows,
    // so content would otherwise draw under the bars.
    val rootView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
      val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      view.setPadding(bars.left, bars.top, bars.right, 0)
      insets
    }
    // The action button gets its own insets listener, separate from the root view's padding above.
    ViewCompat.setOnApplyWindowInsetsListener(actionButton, OnboardingListener(this))

    setupSegmentation()

    // A callback with an empty body consumes every back press, so back does nothing on any step.
    onBackPressedDispatcher.addCallback(this) {
      // Disable back navigation during onboarding
    }

    currentStep = OnboardingStep.WELCOME
    showStep()

    actionButton.setOnClickListener(DispatchClickListener(this, 21))
  }

  /**
   * Clearing the container and optionViews first means a second call rebuilds the rows and does
   * not duplicate them. For example, tapping the third row marks index 2 ("study") as selected in
   * both lists and deselects the other five.
   */
  private fun setupSegmentation() {
    val container = layoutSegmentation.findViewById<LinearLayout>(R.id.segmentationOptionsContainer)
    container.removeAllViews()
    optionViews.clear()

    // Selection is single-choice: a click marks only the clicked index as selected. The action
    // button (DispatchClickListener) stores and logs the choice.
    interestItems.forEachIndexed { index, option ->
      val itemView = LayoutInflater.from(this).inflate(R.layout.item_onboarding_segment_option, container, false)
      itemView.findViewById<TextView>(R.id.optionEmoji).text = option.emoji
      itemView.findViewById<TextView>(R.id.optionText).setText(option.labelRes)
      itemView.setOnClickListener {
        optionViews.forEachIndexed { i, view -> view.isSelected = i == index }
        interestItems.forEachIndexed { i, item -> item.isSelected = i == index }
      }
      container.addView(itemView)
      optionViews.add(itemView)
    }
  }

  private fun handleAction() {
    when (currentStep) {
      OnboardingStep.WELCOME -> goToNextStep()
      OnboardingStep.SEGMENTATION -> goToNextStep()
      OnboardingStep.CAMERA_PERMISSION -> {
        requestPermission(Manifest.permission.CAMERA, 10001)
      }

      OnboardingStep.PHOTO_PERMISSION -> {
        val permission = when {
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
            Manifest.permission.READ_MEDIA_IMAGES

          Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
            Manifest.permission.READ_EXTERNAL_STORAGE

          else -> Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        requestPermission(permission, 10002)
      }

      OnboardingStep.SUBSCRIBE -> {
      }
    }
  }

  /**
   * Moves exactly one step forward. At SUBSCRIBE it stays on SUBSCRIBE, so another call re-runs
   * showStep, which launches the subscribe screen again.
   */
  fun goToNextStep() {
    currentStep = when (currentStep) {
      OnboardingStep.WELCOME -> OnboardingStep.SEGMENTATION
      OnboardingStep.SEGMENTATION -> OnboardingStep.CAMERA_PERMISSION
      OnboardingStep.CAMERA_PERMISSION -> OnboardingStep.PHOTO_PERMISSION
      OnboardingStep.PHOTO_PERMISSION -> OnboardingStep.SUBSCRIBE
      OnboardingStep.SUBSCRIBE -> OnboardingStep.SUBSCRIBE
    }
    showStep()
  }

  /**
   * If the permission is already granted, no dialog appears and the flow advances at once.
   * Otherwise the system dialog's answer comes back through onRequestPermissionsResult with the
   * same requestCode.
   */
  private fun requestPermission(permission: String, requestCode: Int) {
    if (ContextCompat.checkSelfPermission(this, permission) == PERMISSION_GRANTED) {
      goToNextStep()
    } else {
      ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
    }
  }

  /**
   * Hiding all three layouts first keeps only the current step's layout visible; SUBSCRIBE leaves
   * all three hidden. Each call logs the step's view event, so re-rendering after a denial logs
   * the view again.
   */
  private fun showStep() {
    layoutWelcome.visibility = View.GONE
    layoutSegmentation.visibility = View.GONE
    layoutPermission.visibility = View.GONE

    when (currentStep) {
      OnboardingStep.WELCOME -> {
        logEvent("onboarding_welcome_view")
        layoutWelcome.visibility = View.VISIBLE
        gradientBackground.setBackgroundResource(R.drawable.background_onboarding_gradient)
        gradientBackground.visibility = View.VISIBLE
        stepIndicator.visibility = View.GONE

        actionButton.setText(R.string.onboarding_welcome_button)
        actionButton.setBackgroundResource(R.drawable.background_onboarding_button)
      }

      OnboardingStep.SEGMENTATION -> {
        logEvent("onboarding_segmentation_view")
        layoutSegmentation.visibility = View.VISIBLE
        gradientBackground.setBackgroundResource(R.drawable.background_onboarding_gradient)
        gradientBackground.visibility = View.VISIBLE
        stepIndicator.visibility = View.GONE

        actionButton.setText(R.string.next)
        actionButton.setBackgroundResource(R.drawable.background_onboarding_button)
      }

      OnboardingStep.CAMERA_PERMISSION -> {
        logEvent("onboarding_step1_camera")
        layoutPermission.visibility = View.VISIBLE
        gradientBackground.visibility = View.GONE
        stepIndicator.visibility = View.VISIBLE
        // The indicator counts only the two permission steps; the welcome and segmentation steps
        // hide it.
        stepIndicator.text = "1/2"

        permissionIcon.setImageResource(R.drawable.ic_onboarding_camera)
        permissionTitle.setText(R.string.onboarding_camera_title)
        // applyTheme makes gradientBackground visible again with a gradient built in code. The net
        // result is a camera-coloured gradient, not the hidden background set a few lines above.
        applyTheme(
          primaryRes = R.color.onboarding_camera_primary,
          primaryLightRes = R.color.onboarding_camera_primary_light
        )

        // After a denial the button text changes to point at settings, and the click
        // (DispatchClickListener) opens the app's settings page.
        if (permissionDenied) {
          permissionDescription.setText(R.string.onboarding_camera_denied)
          actionButton.setText(R.string.permission_goto_settings)
        } else {
          permissionDescription.setText(R.string.onboarding_camera_description)
          actionButton.setText(R.string.onboarding_allow_permission)
        }
      }

      OnboardingStep.PHOTO_PERMISSION -> {
        logEvent("onboarding_step2_photos")
        layoutPermission.visibility = View.VISIBLE
        gradientBackground.visibility = View.GONE
        stepIndicator.visibility = View.VISIBLE
        stepIndicator.text = "2/2"

        permissionIcon.setImageResource(R.drawable.ic_onboarding_photos)
        permissionTitle.setText(R.string.onboarding_photos_title)
        applyTheme(
          primaryRes = R.color.onboarding_photos_primary,
          primaryLightRes = R.color.onboarding_photos_primary_light
        )

        if (permissionDenied) {
          permissionDescription.setText(R.string.onboarding_photos_denied)
          actionButton.setText(R.string.permission_goto_settings)
        } else {
          permissionDescription.setText(R.string.onboarding_photos_description)
          actionButton.setText(R.string.onboarding_allow_permission)
        }
      }

      // No layout is shown on this step. The subscribe screen opens through the launcher
      // registered at construction, with from_onboarding set to true.
      OnboardingStep.SUBSCRIBE -> {
        logEvent("onboarding_step3_subscribe")
        val intent = Intent(this, SubscribeActivity::class.java).apply {
          putExtra("from_onboarding", true)
        }
        subscribeLauncher.launch(intent)
      }
    }
  }

  /**
   * Only the first grant result is checked. An empty array, which Android returns when the request
   * is interrupted, counts as a denial.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    val granted = grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED

    // Request codes 10001 and 10002 must match the codes passed in DispatchClickListener. Any other
    // code is ignored.
    when (requestCode) {
      10001 -> {
        // Camera permission result
        if (granted) {
          logEvent("onboarding_camera_granted")
          permissionDenied = false
          goToNextStep()
        } else {
          logEvent("onboarding_camera_denied")
          permissionDenied = true
          // Stays on the same step and re-renders it with the denied description and the settings
          // button text.
          showStep()
        }
      }

      10002 -> {
        // Storage/Photos permission result
        if (granted) {
          logEvent("onboarding_photos_granted")
          permissionDenied = false
          goToNextStep()
        } else {
          logEvent("onboarding_photos_denied")
          permissionDenied = true
          showStep()
        }
      }
    }
  }

  /**
   * The base call still updates the analytics screen and the activity names in TSApp before the
   * re-check below.
   */
  override fun onResume() {
    super.onResume()
    // Re-check a previously denied permission when the screen is shown again
    if (!permissionDenied) return

    // This covers the user granting the permission in system settings after a denial. On return
    // the permission is checked again, and the flow advances without another dialog. Other steps
    // are ignored.
    when (currentStep) {
      OnboardingStep.CAMERA_PERMISSION -> {
        if (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
          ) == PERMISSION_GRANTED
        ) {
          permissionDenied = false
          goToNextStep()
        }
      }

      OnboardingStep.PHOTO_PERMISSION -> {
        // Picks the permission by SDK level: READ_MEDIA_IMAGES on API 33 and up,
        // READ_EXTERNAL_STORAGE on API 29 to 32, and WRITE_EXTERNAL_STORAGE below that.
        // handleAction uses the same choice, so both places check the same permission.
        val permission = when {
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
            Manifest.permission.READ_MEDIA_IMAGES

          Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
            Manifest.permission.READ_EXTERNAL_STORAGE

          else -> Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(
            this,
            permission
          ) == PERMISSION_GRANTED
        ) {
          permissionDenied = false
          goToNextStep()
        }
      }

      else -> {}
    }
  }

  /**
   * Recolours the shared permission layout for one step. The background is a top-to-bottom
   * gradient from the light colour to white, the icon sits on an oval in the light colour and is
   * tinted with the primary colour, and the button becomes a rounded rectangle in the primary
   * colour with a light-colour ripple. The button's corner radius comes from the
   * onboarding_button_corner_radius dimension.
   */
  private fun applyTheme(
    @ColorRes primaryRes: Int,
    @ColorRes primaryLightRes: Int
  ) {
    val primaryColor = ContextCompat.getColor(this, primaryRes)
    val primaryLightColor = ContextCompat.getColor(this, primaryLightRes)
    val whiteColor = ContextCompat.getColor(this, R.color.white)

    gradientBackground.background = GradientDrawable(
      GradientDrawable.Orientation.TOP_BOTTOM,
      intArrayOf(primaryLightColor, whiteColor)
    )
    gradientBackground.visibility = View.VISIBLE

    val iconBackground = GradientDrawable().apply {
      shape = GradientDrawable.OVAL
      setColor(primaryLightColor)
    }
    permissionIconBackground.background = iconBackground
    permissionIcon.imageTintList = ColorStateList.valueOf(primaryColor)

    val buttonShape = GradientDrawable().apply {
      shape = GradientDrawable.RECTANGLE
      cornerRadius = resources.getDimension(R.dimen.onboarding_button_corner_radius)
      setColor(primaryColor)
    }

    actionButton.background =
      RippleDrawable(
        ColorStateList.valueOf(primaryLightColor),
        buttonShape,
        null
      )
  }

  /**
   * Makes the same logEvent call as the base class, through getAnalytics(). This works from
   * onCreate because the first showStep runs after super.onCreate has assigned analytics.
   */
  override fun logEvent(event: String) {
    getAnalytics().logEvent(event, null)
  }
}
