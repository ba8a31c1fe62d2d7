/*
 * Settings screen whose rows open the subscription screen, a mail composer, the store listing and
 * Instagram, with an ad banner in a shared frame. Preference references are looked up by key in
 * c(), and setupPreferenceClicks runs only after that, so the order matters. The fragment observes
 * kakaoAd() from onViewCreated until P(). Each notification and each U() call reruns attachAdView,
 * which either hides the ad frame for subscribers or inserts the kakaoAd or adMobView banner. A
 * custom adapter pads category rows and shows or hides each row's icon frame.
 */
package com.zenrenia.timestamp.view.main

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceScreen
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView

import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.ViewIds
import com.zenrenia.timestamp.iap.IapManager
import com.zenrenia.timestamp.managers.AdManager
import com.zenrenia.timestamp.view.shop.SubscribeActivity

import java.util.Observable
import java.util.Observer

class SettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener, Observer
{
    companion object
    {
        // Used in both the in-app and the web profile URL, so the two stay consistent.
        private var instagramHandle = "company.account"
    }

    // These references stay null when a key is absent from the screen, which is why every use goes
    // through ?.
    private var inAppStampPref: Preference? = null
    private var inAppRestorePref: Preference? = null
    private var contactPref: Preference? = null
    private var instagramPref: Preference? = null
    private var ratePref: Preference? = null
    private var versionPref: Preference? = null

    // Pairs with the addObserver in onViewCreated, so kakaoAd() stops calling update on this
    // fragment.
    override fun P()
    {
        super.P()
        AdManager.shared().kakaoAd().deleteObserver(this)
    }

    // Reruns ad attachment on every call, so a subscription or ad-setting change made elsewhere
    // takes effect on return.
    override fun U()
    {
        super.U()
        attachAdView()
    }

    // Runs after the normal bind, so these visibility and padding changes override the default row
    // layout.
    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*>
    {
        return object : PreferenceGroupAdapter(preferenceScreen)
        {
            @SuppressLint("RestrictedApi")
            override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int)
            {
                super.onBindViewHolder(holder, position)

                val preference = getItem(position)

                if (preference is PreferenceCategory)
                {
                    applyPadding(holder.itemView)
                }
                else
                {
                    val iconFrame = holder.itemView.findViewById<View>(R.id.icon_frame)

                    // Rows without an icon_frame view return null here, and the safe call skips
                    // them; the frame is hidden when f() returns null.
                    iconFrame?.visibility = if (preference.f() == null) View.GONE else View.VISIBLE
                }
            }
        }
    }

    // Called repeatedly, from U() and from observer updates, so each branch must cope with a frame
    // that may already hold a banner.
    private fun attachAdView()
    {
        if (IapManager.shared.isSubscribed())
        {
            val adFrameLayout = requireView().findViewById<FrameLayout>(ViewIds.adFrameLayout)
            adFrameLayout.visibility = View.GONE
        }
        else
        {
            val useKakaoAdSetting = AdManager.shared().kakaoAd().isEnabled()

            if (useKakaoAdSetting)
            {
                val frameLayout = requireView().findViewById<FrameLayout>(ViewIds.adFrameLayout)

                // An occupied frame means the banner is already attached; returning here also
                // keeps another lifecycle observer from being registered on every call.
                if (frameLayout.childCount > 0)
                {
                    return
                }

                // A null banner leaves the frame as it was.
                val ad = AdManager.shared().kakaoAd().bannerView() ?: return

                // A View can have only one parent, and addView throws if the banner is still
                // attached elsewhere, so the old parent is emptied first.
                requireView().findViewById<FrameLayout>(ViewIds.adFrameLayout).removeAllViews()
                (ad.parent as? ViewGroup)?.removeAllViews()
                requireView().findViewById<FrameLayout>(ViewIds.adFrameLayout).addView(ad)
                requireView().findViewById<FrameLayout>(ViewIds.adFrameLayout).visibility = View.VISIBLE

                // Keeps the banner in step with this fragment's lifecycle
                lifecycle.a(object: LifecycleObserver
                {
                    @Suppress("unused")
                    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    fun onPause()
                    {
                        ad.pause()
                    }

                    @Suppress("unused")
                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    fun onResume()
                    {
                        ad.resume()
                    }

                    @Suppress("unused")
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy()
                    {
                        ad.destroy()
                    }
                })
            }
            else
            {
                // Unlike the kakaoAd branch, this one has no childCount check, so the adMob banner
                // is detached and re-added on every call.
                val admobView = AdManager.shared().adMobView() ?: return

                requireView().findViewById<FrameLayout>(ViewIds.adFrameLayout).removeAllViews()
                (admobView.parent as? ViewGroup)?.removeAllViews()
                requireView().findViewById<FrameLayout>(ViewIds.adFrameLayout).addView(admobView)
                requireView().findViewById<FrameLayout>(ViewIds.adFrameLayout).visibility = View.VISIBLE
            }
        }
    }

    // Observer callback from kakaoAd(); arguments are ignored and the whole attachment decision is
    // recomputed.
    override fun update(o: Observable?, arg: Any?)
    {
        attachAdView()
    }

    // Sets a start padding on the view groups of a category row
    private fun applyPadding(view: View)
    {
        // Leaf views are skipped, so only ViewGroups in the category row receive padding.
        if (view !is ViewGroup)
        {
            return
        }

        for (i in 0 until view.childCount)
        {
            applyPadding(view.getChildAt(i))

            // setPaddingRelative takes raw pixels, so the start padding is 16 px regardless of
            // screen density, while top, end and bottom keep their values.
            view.setPaddingRelative(16, view.paddingTop, view.paddingEnd, view.paddingBottom)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Registered here and removed in P(), so updates arrive only while the view exists.
        AdManager.shared().kakaoAd().addObserver(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?)
    {
        e(R.xml.preferences)
    }

    // Must run after the references are assigned in c(); a null reference silently gets no
    // listener.
    private fun setupPreferenceClicks()
    {
        contactPref?.setOnPreferenceClickListener {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.type = "text/plain"
            // Subject and body are URI-encoded because they are appended straight into the mailto
            // query string.
            val subject = Uri.encode(getString(R.string.user_feedback_from, "Timestamp"))
            val body = Uri.encode("\n\n" + versionPref?.r() + "\nOS: " + Build.VERSION.SDK_INT)
            intent.data = Uri.parse("mailto:contact@company.example?subject=" + subject + "&body=" + body)

            // Without a mail app an ActivityNotFoundException is thrown and ignored, so the tap
            // does nothing.
            try
            {
                startActivity(intent)
            }
            catch (ignored: ActivityNotFoundException)
            {
            }

            false
        }

        ratePref?.setOnPreferenceClickListener {
            val uri = Uri.parse("market://details?id=" + b()!!.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store out of this app's back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

            try
            {
                startActivity(intent)
            }
            catch (e: ActivityNotFoundException)
            {
                // Reached when no app handles market: links; this web fallback is not wrapped in a
                // try.
                val webUri = Uri.parse("http://play.google.com/store/apps/details?id=" + b()!!.packageName)
                startActivity(Intent(Intent.ACTION_VIEW, webUri))
            }

            false
        }

        instagramPref?.setOnPreferenceClickListener {
            val intent = Intent(Intent.ACTION_VIEW)

            try
            {
                val activity = b()

                // getPackageInfo throws NameNotFoundException when the Instagram app is absent,
                // which sends control to the web fallback in the catch.
                if (activity != null && activity.packageManager.getPackageInfo("com.instagram.android", 0) != null)
                {
                    intent.data = Uri.parse("http://instagram.com/_u/" + instagramHandle)
                    intent.setPackage("com.instagram.android")
                    startActivity(intent)
                }
            }
            catch (e: Exception)
            {
                e.printStackTrace()

                try
                {
                    // Uses the plain profile path without the app's /_u/ prefix and no package
                    // restriction, so any browser can open it.
                    intent.data = Uri.parse("http://instagram.com/" + instagramHandle)
                    startActivity(intent)
                }
                catch (ignored: Exception)
                {
                }
            }

            false
        }

        // Behaves exactly like the rate row, opening the same store listing.
        versionPref?.setOnPreferenceClickListener {
            val uri = Uri.parse("market://details?id=" + b()!!.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

            try
            {
                startActivity(intent)
            }
            catch (e: ActivityNotFoundException)
            {
                val webUri = Uri.parse("http://play.google.com/store/apps/details?id=" + b()!!.packageName)
                startActivity(Intent(Intent.ACTION_VIEW, webUri))
            }

            false
        }
    }

    // Both purchase rows lead to SubscribeActivity; returning false leaves the click unhandled for
    // any other processing.
    override fun onPreferenceClick(preference: Preference): Boolean
    {
        if (preference == inAppRestorePref || preference == inAppStampPref)
        {
            val intent = Intent(b(), SubscribeActivity::class.java)
            startActivity(intent)
        }

        return false
    }

    // Looks up each row by its key from the preferences resource, then wires clicks at the end.
    override fun c(savedInstanceState: Bundle?)
    {
        super.c(savedInstanceState)

        findPreference("pref_key_save_captured")

        inAppStampPref = findPreference("pref_key_inapp_stamp")
        inAppStampPref?.setOnPreferenceClickListener(this)

        inAppRestorePref = findPreference("pref_key_inapp_restore")
        inAppRestorePref?.setOnPreferenceClickListener(this)

        contactPref = findPreference("pref_key_info_contact")
        instagramPref = findPreference("pref_key_info_instagram")
        ratePref = findPreference("pref_key_info_rate")

        val artifyInc = findPreference("pref_key_artify_inc") as PreferenceCategory?
        artifyInc?.b("\u24d2 2019 " + a(R.string.artify_inc))

        versionPref = findPreference("pref_key_version")
        // The version row's title joins the version label and versionName, and the literal package
        // id is used when the package name on the left is null.
        versionPref?.b(a(R.string.version) + " " + i()?.packageManager?.getPackageInfo(i()?.packageName ?: "com.zenrenia.timestamp", 0)?.versionName)

        setupPreferenceClicks()
    }
}
