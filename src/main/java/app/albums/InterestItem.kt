package app.albums

import androidx.annotation.StringRes

// One interest of the interests sheet; value is the key stored in USER_INTERESTS.
class InterestItem(
    val value: String,
    val emoji: String,
    @StringRes val labelRes: Int,
    var selected: Boolean = false
)
