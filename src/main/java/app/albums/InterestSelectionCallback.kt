package app.albums

import androidx.fragment.app.Fragment

// Set on the interests sheet by the screen that opens it; host must be an InterestHostFragment.
class InterestSelectionCallback(val host: Fragment)
