/*
 * Settings screen that places a SettingsFragment in fragment_container and sets a toolbar title
 * and back icon. Each time the screen resumes, it reports the Settings screen to Analytics.
 * Selecting the toolbar's home item closes the activity.
 */
package com.zenrenia.timestamp.view.settings

import android.os.Bundle
import android.view.MenuItem
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.analytics.Analytics
import com.zenrenia.timestamp.analytics.AnalyticsScreen
import com.zenrenia.timestamp.base.BaseActivity

/**
 * 설정화면 Activity
 */
class SettingActivity : BaseActivity() {
    override val tag = "SettingActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_setting)

        // Fragment
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // fragment_container comes from activity_setting, so setContentView must run before this
        // transaction.
        fragmentTransaction.b(R.id.fragment_container, SettingsFragment())
        fragmentTransaction.a()

        // View
        setToolbarTitle(R.string.settings_title)
        setNavigationIcon(R.drawable.btn_back)
    }

    /**
     * 액티비티 재개
     */
    override fun onResume() {
        super.onResume()
        // Sent from onResume, so the screen is reported again every time the user returns to it,
        // not only on first creation.
        Analytics.instance.get().sendAnalyticsScreenName(this, AnalyticsScreen.Settings)
    }

    /**
     * 아이템이 선택됐을 때 콜백
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar navigation icon arrives as android.R.id.home; returning true after
            // finish marks it handled, and every other id goes to the base class.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
