// Stand-in for Kakao AdFit (not served), used only by a library branch of app/dispatch/DispatchClickListener.
package com.kakao.adfit.common.inappbrowser.widget;

import android.view.View;

public class IABLayout {
    public static void c(IABLayout target, View view) {
    }
}
