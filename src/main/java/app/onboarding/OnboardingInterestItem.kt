package app.onboarding

import androidx.annotation.StringRes

// One interest on the onboarding segmentation step; value is the key stored in USER_INTERESTS.
class OnboardingInterestItem(
    val value: String,
    val emoji: String,
    @StringRes val labelRes: Int,
    var isSelected: Boolean = false
)
