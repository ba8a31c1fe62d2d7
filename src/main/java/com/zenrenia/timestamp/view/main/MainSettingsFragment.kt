/*
 * Builds the settings screen: camera switches bound to TSApp.camera, buttons that open
 * subscription, help, mail, profile and store pages, a banner described by a remote config JSON
 * value, and an ad slot for non-premium users. The view binding is created in onCreateView and
 * every view accessor reads it through binding, so views are only touched after that.
 * onViewStateRestored wires the switches and click listeners, while onResume requests the ad and
 * rebuilds the remote banner each time the screen comes back to the foreground.
 */
package com.zenrenia.timestamp.view.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.core.AdService
import com.zenrenia.timestamp.core.PremiumStatus
import com.zenrenia.timestamp.view.shop.SubscribeActivity
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Date
import java.util.HashMap

import databinding.SettingsBinding
import util.AppInfo
import util.DateFormatter
import base.BaseFragment

class MainSettingsFragment : BaseFragment() {
    companion object {
        fun newInstance() = MainSettingsFragment()
    }

    private var _binding: SettingsBinding? = null

    /**
     * Throws if read while _binding is null, so this and every item accessor below are only usable
     * from onCreateView onward.
     */
    private val binding get() = _binding!!

    private val itemRateUs get() = binding.itemRateUs
    private val itemSubscribePremium get() = binding.itemSubscribePremium
    private val itemVisitInstagram get() = binding.itemVisitInstagram
    private val itemBanner get() = binding.itemBanner
    private val itemCameraOnLaunching get() = binding.itemCameraOnLaunching
    private val itemCameraSaveCaptured get() = binding.itemCameraSaveCaptured
    private val itemCameraSaveHd get() = binding.itemCameraSaveHd
    private val itemCameraSaveImmediately get() = binding.itemCameraSaveImmediately
    private val itemCancelSubscription get() = binding.itemCancelSubscription
    private val itemContactUs get() = binding.itemContactUs
    private val itemCopyright get() = binding.itemCopyright
    private val adContainer get() = binding.adContainer
    /**
     * A single parser instance is reused by every handleBanner call.
     */
    private val gson = Gson()

    /**
     * Reads the "settings_banner" config string, picks the label and description for the current
     * language and configures itemBanner; any parse or cast failure hides the banner instead of
     * showing partial data.
     */
    private fun handleBanner() {
        try {
            val bannerConfig2 = Firebase.remoteConfig.getValue("settings_banner").asString()
            // Gson turns nested JSON objects into maps and JSON booleans into Boolean, which is
            // why display, label and description are read with those types below; malformed JSON
            // throws into the outer catch.
            val bannerConfig = gson.fromJson(bannerConfig2, object: TypeToken<HashMap<String, Any>>(){}.type) as HashMap<String, Any>
            val currentLang: String = run {
                var lang = AppInfo.languageCode()
                val subLang = AppInfo.localeTag()
                // For example, languageCode "zh" with a locale tag containing "hant" becomes
                // "zh-hant", and any other "zh" tag becomes "zh-hans", matching the keys looked up
                // in label and description.
                if (lang.contains("zh")) {
                    // special handler of 簡繁體字型
                    lang = "zh-${if (subLang.contains("hant")) {
                        "hant"
                    } else "hans"}"
                }
                lang
            }
            val display = bannerConfig["display"] as? Boolean ?: false
            val image = bannerConfig["image"] as? String ?: ""
            val label = bannerConfig["label"] as? Map<*, *> ?: mapOf<String, String>()
            val description = bannerConfig["description"] as? Map<*, *> ?: mapOf<String, String>()
            // Falls back from the current language to "en", then to empty text, so a label map
            // {"en":"Hi"} viewed in "fr" shows "Hi".
            val displayLabel = label[currentLang] as String? ?: (label["en"] as String? ?: "")
            val displayDescription = description[currentLang] as String? ?: (description["en"] as String? ?: "")
            val link = bannerConfig["link"] as? String ?: ""

            // A missing or non-boolean display value counts as false and hides the banner, though
            // its content is still set.
            itemBanner.visibility = if (display) { View.VISIBLE } else { View.GONE }
            itemBanner.setImage(image)
            itemBanner.setLabel(displayLabel)
            itemBanner.setDescription(displayDescription)
            itemBanner.setOnClickListener {
                // With no link configured a tap does nothing; a link no app can open is caught so
                // the tap cannot crash the screen.
                if(link.isNotEmpty()) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                    }
                    catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            // Hides the banner on any failure so stale or half-set content is not left visible.
            itemBanner.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = SettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Premium users get no ad request, so adContainer keeps whatever it already holds.
        if (!PremiumStatus.isPremiumPlan) {
            AdService.requestBanner(AdService.Placement.Settings) { adView ->
                try {
                    // Clears the previous ad first, since this callback can run again on each
                    // resume.
                    adContainer.removeAllViews()
                    // clean up previous parent
                    if (adView.parent != null) {
                        // A view can have only one parent, so an ad view reused from another
                        // container must be detached before addView or it throws.
                        val viewGroup = adView.parent as ViewGroup
                        viewGroup.removeView(adView)
                    }
                    adContainer.addView(adView);
                }
                catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        // Runs on every resume so updated remote config values are picked up without recreating
        // the view.
        handleBanner()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Each switch gets its stored value before its listener is attached, and each listener
        // writes the new state straight back to TSApp.camera.
        itemCameraSaveHd.switchValue = TSApp.camera.saveAsHd
        itemCameraSaveHd.setSwitchListener { _, isChecked -> TSApp.camera.saveAsHd = isChecked}
        itemCameraSaveCaptured.switchValue = TSApp.camera.saveCaptured
        itemCameraSaveCaptured.setSwitchListener { _, isChecked -> TSApp.camera.saveCaptured = isChecked}
        itemCameraSaveImmediately.switchValue = TSApp.camera.saveImmediately
        itemCameraSaveImmediately.setSwitchListener { _, isChecked -> TSApp.camera.saveImmediately = isChecked }
        itemCameraOnLaunching.switchValue = TSApp.camera.onLaunching
        itemCameraOnLaunching.setSwitchListener { _, isChecked -> TSApp.camera.onLaunching = isChecked }
        itemSubscribePremium.setOnClickListener { startActivity(Intent(activity, SubscribeActivity::class.java)) }
        itemCancelSubscription.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://support.google.com/googleplay/answer/7018481")
            // Checks for a handler up front so a device without a browser shows a toast instead of
            // throwing.
            if (activity == null || intent.resolveActivity(activity!!.packageManager) == null) {
                Toast.makeText(context, "Can't find browser.", Toast.LENGTH_SHORT).show()
            } else {
                startActivity(intent)
            }
        }
        itemContactUs.setOnClickListener {
            try {
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                // ACTION_SENDTO with a bare mailto URI limits the chooser to mail apps.
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.user_feedback_from, getString(R.string.key_timestamp)))
                // The body starts with blank lines for the user's message, followed by the app
                // version and the SDK level for support.
                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n${AppInfo.versionName()}\nOS: ${Build.VERSION.SDK_INT}/AOS")
                startActivity(Intent.createChooser(emailIntent, getString(R.string.contact_us)))
            }
            catch (ex: ActivityNotFoundException) {
                // With no mail app installed, the support address is shown so the user can write
                // manually.
                Snackbar.make(itemContactUs, "support@mail.example", Snackbar.LENGTH_SHORT).show()
            }
        }
        itemVisitInstagram.setOnClickListener {
            try {
                // getPackageInfo throws when the app is not installed, which sends control to the
                // catch; with a null context nothing happens.
                val packageInfo = context?.packageManager?.getPackageInfo("com.instagram.android", 0)
                if (packageInfo != null) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setPackage("com.instagram.android")
                    intent.data = Uri.parse("http://instagram.com/_u/example_account")
                    startActivity(intent)
                }
            }
            catch (ex: Exception) {
                // Fallback opens the profile in a browser instead of the app.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_account")))
            }
        }
        itemRateUs.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
                // Opens the store listing in its own task that is not kept in history, so backing
                // out returns to this app.
                intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                startActivity(intent)
            }
            catch (e: ActivityNotFoundException) {
                // Devices without a store app handling the market scheme get the web listing
                // instead.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"))
                )
            }
        }
        // Shows the version name and the current year, formatted by DateFormatter, on a second
        // line.
        itemCopyright.text = "${getString(R.string.version)} ${AppInfo.versionName()}\n\u24D2 ${DateFormatter.formatYear(Date())} ${getString(R.string.artify_inc)}"
    }
}
