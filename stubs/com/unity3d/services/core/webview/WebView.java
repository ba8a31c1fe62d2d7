// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.unity3d.services.core.webview;

import android.view.View;
import androidx.core.view.WindowInsetsCompat;

public class WebView {
    public static WindowInsetsCompat a(WebView target, View view, WindowInsetsCompat insets) { return insets; }
}
