// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.unity3d.ads.adplayer;

import android.view.View;
import androidx.core.view.WindowInsetsCompat;

public class AndroidWebViewContainer {
    public static WindowInsetsCompat b(AndroidWebViewContainer target, View view, WindowInsetsCompat insets) { return insets; }
}
