/*
 * Builds and fills the settings screen. onCreateView inflates the binding and attaches a banner-ad
 * observer and an insets listener. onViewStateRestored loads the four switches from preferences,
 * wires the action rows, shows a time-limited entry and writes the footer. onResume rebuilds a
 * remote-config promo banner localized to the device language. The interests summary is computed
 * from a comma-separated preference at bind time and again through onInterestsSaved.
 */
package app.albums

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.zenrenia.timestamp.view.widget.SettingItemBannerView
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ads.AdPlacement
import ads.BannerRefreshObserver
import base.BaseFragment
import com.zenrenia.timestamp.TSApp
import databinding.FragmentMainSettingsBinding
import app.dispatch3.ClickListenerDispatch
import insets.InsetsListenerDispatch
import prefs.PreferenceStore
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

class SettingsFragment : BaseFragment(), InterestHostFragment {
    /**
     * Set in onCreateView. Every method below dereferences it with !!, so they may run only while
     * the view exists.
     */
    var binding: FragmentMainSettingsBinding? = null
    /**
     * Created for each view in onCreateView and registered on the view lifecycle, so it follows
     * the view rather than the fragment.
     */
    private lateinit var adRefreshManager: BannerRefreshObserver
    private val disposables = Gson()

    private var selectedIndex: Int? = null

    val itemBanner: SettingItemBannerView get() = binding!!.itemBanner

    private fun updateInterestsSummary() {
        TSApp.prefs
        val raw = PreferenceStore.interests()
        // If no interests are stored, or the value is "unknown", the row shows the not-set text.
        val summary = if (raw.isEmpty() || raw == "unknown") {
            getString(com.zenrenia.timestamp.R.string.settings_interests_not_set)
        } else {
            // The preference is a comma-separated key list, and trimming lets "work, diet" and
            // "work,diet" match alike. Keys with no case below are dropped by mapNotNull. Example:
            // "work, study, foo" gives the work and study labels joined with a comma.
            val keys = raw.split(",").map { it.trim() }
            val labels = keys.mapNotNull { key ->
                when (key) {
                    "work" -> getString(com.zenrenia.timestamp.R.string.segment_work)
                    "daily" -> getString(com.zenrenia.timestamp.R.string.segment_daily)
                    "diet" -> getString(com.zenrenia.timestamp.R.string.segment_diet)
                    "exercise" -> getString(com.zenrenia.timestamp.R.string.segment_workout)
                    "study" -> getString(com.zenrenia.timestamp.R.string.segment_study)
                    "parenting" -> getString(com.zenrenia.timestamp.R.string.segment_parenting)
                    else -> null
                }
            }
            labels.joinToString(", ")
        }
        binding!!.itemInterests.setValue(summary)
    }

    override fun onInterestsSaved() {
        updateInterestsSummary()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMainSettingsBinding.inflate(inflater, container, false)
        adRefreshManager = BannerRefreshObserver(binding!!.adContainer, AdPlacement.Settings)
        viewLifecycleOwner.lifecycle.addObserver(adRefreshManager)
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.scrollView, InsetsListenerDispatch(this, 20))
        return binding!!.root
    }

    /**
     * Runs on every resume, so the banner is rebuilt from whatever remote-config value is current
     * each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        try {
            val json = Firebase.remoteConfig.getValue("settings_banner").asString()
            // With Any as the value type, Gson turns nested JSON objects into maps and booleans
            // into Boolean, and the as? casts below rely on that. A parse failure drops to the
            // catch, which hides the banner.
            val bannerConfig: HashMap<String, Any> =
                disposables.fromJson(json, object : TypeToken<HashMap<String, Any>>() {}.type)
            val currentLang = Locale.getDefault().language.lowercase(Locale.ENGLISH)
            val currentScript = Locale.getDefault().script.lowercase(Locale.ENGLISH)
            // Chinese banners are keyed by script rather than by plain language
            val targetLang = if (currentLang.contains("zh")) {
                // Example: a zh-Hant-TW locale has script "Hant" and gives "zh-hant", while a
                // zh-TW locale that names no script falls to "zh-hans".
                if (currentScript.contains("hant")) {
                    "zh-hant"
                } else {
                    "zh-hans"
                }
            } else {
                currentLang
            }
            // Missing or wrongly typed fields fall back through as?. A missing display flag counts
            // as false, which hides the banner.
            val display = bannerConfig["display"] as? Boolean ?: false
            val image = bannerConfig["image"] as? String ?: ""
            @Suppress("UNCHECKED_CAST")
            val label = bannerConfig["label"] as? Map<String, String> ?: emptyMap()
            @Suppress("UNCHECKED_CAST")
            val description = bannerConfig["description"] as? Map<String, String> ?: emptyMap()

            // Fallback stay on current language first -> English
            val labelText = label[targetLang] ?: label["en"] ?: ""
            val descriptionText = description[targetLang] ?: description["en"] ?: ""
            val link = bannerConfig["link"] as? String ?: ""
            itemBanner.setVisibility(if (display) ViewGroup.VISIBLE else ViewGroup.GONE)
            itemBanner.setImage(image)
            itemBanner.setLabel(labelText)
            itemBanner.setDescription(descriptionText)
            itemBanner.setOnClickListener(ClickListenerDispatch(3, link, this))
        } catch (e: Exception) {
            e.printStackTrace()
            itemBanner.setVisibility(View.GONE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Row values and listeners are bound here, after the framework restores view state. Each
     * switch is read from preferences with false as the default.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        TSApp.prefs
        binding!!.itemCameraSaveHd.setSwitchValue(
            PreferenceStore.preferences().getBoolean("pref_key_save_hd", false)
        )
        // Each switch gets a distinct index, 0 to 3, passed to the same listener class.
        binding!!.itemCameraSaveHd.setSwitchListener(SettingToggleListener(0))
        TSApp.prefs
        binding!!.itemCameraSaveCaptured.setSwitchValue(
            PreferenceStore.preferences().getBoolean("pref_key_save_captured", false)
        )
        binding!!.itemCameraSaveCaptured.setSwitchListener(SettingToggleListener(1))
        TSApp.prefs
        binding!!.itemCameraSaveImmediately.setSwitchValue(
            PreferenceStore.preferences().getBoolean("pref_key_save_immediately", false)
        )
        binding!!.itemCameraSaveImmediately.setSwitchListener(SettingToggleListener(2))
        TSApp.prefs
        binding!!.itemCameraOnLaunching.setSwitchValue(
            PreferenceStore.preferences().getBoolean("CAMERA_ON_LAUNCHING", false)
        )
        binding!!.itemCameraOnLaunching.setSwitchListener(SettingToggleListener(3))

        updateInterestsSummary()

        // The action rows share SettingActionListener and are told apart by the index passed with
        // this fragment. Index 0 is attached only when the entry below is shown.
        binding!!.itemInterests.setOnClickListener(SettingActionListener(this, 1))
        // The year review entry is offered only until the end of January 2026
        val now    = System.currentTimeMillis()
        // Calendar.getInstance uses the device's default time zone, so the cutoff is the last
        // millisecond of that day in local time, and the <= check keeps that final millisecond
        // included.
        val cutoff = java.util.Calendar.getInstance().apply {
            set(2026, java.util.Calendar.JANUARY, 31, 23, 59, 59)
            set(java.util.Calendar.MILLISECOND, 999)
        }.timeInMillis
        if (now <= cutoff) {
            binding!!.itemBrivoNo.visibility = View.VISIBLE
            binding!!.itemBrivoNo.setOnClickListener(SettingActionListener(this, 0))
        } else {
            binding!!.itemBrivoNo.visibility = View.GONE
        }
        binding!!.itemSubscribePremium.setOnClickListener(SettingActionListener(this, 2))
        binding!!.itemCancelSubscription.setOnClickListener(SettingActionListener(this, 3))
        binding!!.itemContactUs.setOnClickListener(SettingActionListener(this, 4))
        binding!!.itemVisitInstagram.setOnClickListener(SettingActionListener(this, 5))
        binding!!.itemRateUs.setOnClickListener(SettingActionListener(this, 6))

        // Builds the footer from the version label, a fixed version number and the current year,
        // which is read from the device clock at bind time.
        binding!!.itemCopyright.text = getString(
            com.zenrenia.timestamp.R.string.version
        ) + " 1.14.1\n\u24d2 " + Calendar.getInstance().apply { time = Date() }.get(Calendar.YEAR) + " " + getString(
            com.zenrenia.timestamp.R.string.artify_inc
        )
    }
}
