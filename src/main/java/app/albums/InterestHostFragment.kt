/*
 * Callback contract through which the interests sheet notifies the screen that opened it.
 */
package app.albums

// A screen that opens the interests sheet and is told when the sheet has saved the interests.
interface InterestHostFragment {
    fun onInterestsSaved()
}
