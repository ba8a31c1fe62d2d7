/*
 * A horizontal, vertically centred row that init builds by inflating its layout into itself. The
 * three setters fill in the image, label and description after construction.
 */
package com.zenrenia.timestamp.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenrenia.timestamp.R

// The promo banner row of the settings tab: an image loaded from a URL, a label and a description.
class SettingItemBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val imageView: ImageView
    private val labelView: TextView
    private val descriptionView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 16 dp in pixels on every side, e.g. 32 px at density 2.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        // Attached to this view, so the layout's children become this row's children and can be
        // found right after.
        LayoutInflater.from(context).inflate(R.layout.view_setting_item_banner, this, true)
        imageView = findViewById(R.id.bannerImage)
        labelView = findViewById(R.id.bannerLabel)
        descriptionView = findViewById(R.id.bannerDescription)
    }

    fun setImage(url: String) {
        // Glide ties the request to the image view, and a new call replaces any load still pending
        // for it.
        Glide.with(imageView).load(url).into(imageView)
    }

    fun setLabel(label: String) {
        labelView.text = label
    }

    fun setDescription(description: String) {
        descriptionView.text = description
    }
}
