package nativeads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Where a native ad's media (its creative web view) is shown inside an AdropNativeAdView. */
class MediaContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
