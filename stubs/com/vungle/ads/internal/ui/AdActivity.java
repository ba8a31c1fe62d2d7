// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.vungle.ads.internal.ui;

import android.view.View;
import androidx.core.view.WindowInsetsCompat;

public class AdActivity {
    public static WindowInsetsCompat a(AdActivity target, View view, WindowInsetsCompat insets) { return insets; }
}
