// Stand-in for a library internal (AppLovin), used only by a library branch of app/dispatch/ActionCallback.
package com.applovin.impl.privacy.cmp;

import android.app.Activity;
import com.google.android.ump.FormError;

public class a_2 {
    public static class a_3 { }

    public static void c(a_2 owner, a_3 listener, FormError first, FormError second) { }

    public static void b(a_2 owner, Activity activity, a_3 listener) { }
}
