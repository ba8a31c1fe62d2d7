// Stand-in for PhotoView (zoomable ImageView library, not served on Maven Central): a plain image view.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows images without zoom or pan gestures, unlike the real PhotoView.
 */
open class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
