/*
 * A LinearLayout widget shows a logo, then, after a timed animation, swaps it for a profile image
 * and a profit or gift-count label, and opens AdropActivity when tapped. Construction inflates the
 * layout, loads the logo, fills the label through updateProfit and starts scheduleShrink. One
 * second later shrinkLogo scales the logo to zero, and 350 ms into that expandProfile hides the
 * logo, scales the profile image up and calls updateProfit again when it ends. The click listener
 * and its reset timer share the launching flag.
 */
package io.adrop.ads.access

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ic.AdropHolder
import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask
import jc.AdropActivity
import mc.R
import uc.ImageLoader

class AdropAccessPoint(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    private val logoView: ImageView
    private val profileView: ImageView
    private val myProfitView: TextView
    private val profitTitleView: TextView
    /**
     * Set true on a tap and cleared 500 ms later by a timer, or at once if starting the activity
     * throws, so repeated taps in that window open nothing.
     */
    private var launching = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.adrop_access_point, this, false)
        addView(view)
        
        // The views are looked up on this layout after addView, so they are found among the
        // inflated child's views.
        logoView = findViewById<ImageView>(R.id.adrop_logo)
        profileView = findViewById<ImageView>(R.id.adrop_profile)
        myProfitView = findViewById<TextView>(R.id.adrop_my_profit)
        profitTitleView = findViewById<TextView>(R.id.adrop_profit_title)

        ImageLoader.load(logoView, "https://storage.example/public/logo.png", true)

        updateProfit()
        scheduleShrink()

        setOnClickListener {
            if (!launching) {
                launching = true
                try {
                    val activity = Intent(context, AdropActivity::class.java)
                    // With CLEAR_TOP, if AdropActivity is already in the task, the activities
                    // above it are removed instead of another copy being stacked.
                    activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(activity)

                    // Only an Activity can override its transition; any other context starts the
                    // activity without the slide-up animation.
                    if (context is Activity) {
                        context.overridePendingTransition(R.anim.adrop_slide_up, 0)
                    }

                    // Timer callbacks run on the timer's own thread, not the main thread.
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            launching = false
                        }
                    }, 500)
                } catch (e: Exception) {
                    launching = false
                }
            }
        }
    }

    private fun scheduleShrink() {
        Timer().schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs off the main thread, and views may only be animated on it, so the
                // work is posted to the main looper.
                Handler(Looper.getMainLooper()).post {
                    shrinkLogo()
                }
            }
        }, 1000)
    }

    private fun shrinkLogo() {
        val scaleDownX = ObjectAnimator.ofFloat(logoView, "scaleX", 1.0f, 0.0f)
        scaleDownX.duration = 400
        val scaleDownY = ObjectAnimator.ofFloat(logoView, "scaleY", 1.0f, 0.0f)
        scaleDownY.duration = 400
        val scaleDown = AnimatorSet()
        scaleDown.playTogether(scaleDownX, scaleDownY)
        scaleDown.interpolator = PathInterpolator(0.0f, 0.81f, 0.5f, 1.0f)
        scaleDown.start()

        // 350 ms is shorter than the 400 ms shrink, so the profile starts growing while the logo's
        // last 50 ms of shrinking still play.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post {
                    expandProfile()
                }
            }
        }, 350)
    }

    private fun expandProfile() {
        val scaleUpX = ObjectAnimator.ofFloat(profileView, "scaleX", 0.0f, 1.0f)
        scaleUpX.duration = 400
        val scaleUpY = ObjectAnimator.ofFloat(profileView, "scaleY", 0.0f, 1.0f)
        scaleUpY.duration = 400
        val scaleUp = AnimatorSet()
        // The logo is removed from layout and the profile shown, starting from scale 0 as set by
        // the animators.
        logoView.visibility = View.GONE
        profileView.visibility = View.VISIBLE
        scaleUp.playTogether(scaleUpX, scaleUpY)
        scaleUp.interpolator = PathInterpolator(0.0f, 0.81f, 0.5f, 1.0f)
        scaleUp.start()
        
        // Added after start(), but the end callback still arrives once the 400 ms run finishes,
        // refreshing the label a second time.
        scaleUp.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                updateProfit()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun updateProfit() {
        val state = AdropHolder.instance().service().session().state
        val profile = AdropHolder.instance().service().profile()
        // The profile's count wins when positive; otherwise the session state's count is used
        val count = profile.remainGiftCount().takeIf { it > 0 } ?: state.remainGiftCount()

        val title: Int
        // Example: count 3 selects the gift title and the gift-count text. Count 0 selects the
        // plain title and the data-profit text.
        if (count > 0) {
            title = R.string.adrop_access_point_profit_title_gift
        } else {
            title = R.string.adrop_access_point_profit_title
        }
        profitTitleView.text = resources.getString(title)

        val profit: String
        if (count > 0) {
            profit = resources.getString(R.string.adrop_access_point_my_gift_count)
            // The "#,###" pattern groups thousands, so 1234 becomes "1,234".
            myProfitView.text = String.format(profit, DecimalFormat("#,###").format(count))
        } else {
            profit = resources.getString(R.string.adrop_access_point_my_data_profit_format)
            myProfitView.text = String.format(profit, DecimalFormat("#,###").format(DEFAULT_COUNT))
        }

        // On each layout pass the minimum width is set to the current width, so the label keeps
        // its laid-out width when its text changes later.
        myProfitView.viewTreeObserver.addOnGlobalLayoutListener { 
            if (myProfitView.minWidth != myProfitView.width) myProfitView.minWidth = myProfitView.width
        }

        // The gift-box image is shown only when gifts remain.
        ImageLoader.load(
                profileView,
                if (count > 0) "https://storage.example/public/gift_box.png" else "",
                false)
    }

    companion object {
        private const val DEFAULT_COUNT = 0
    }
}
