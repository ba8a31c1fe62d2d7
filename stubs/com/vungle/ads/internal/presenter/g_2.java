// Stand-in for a library internal (Vungle), used only by a library branch of app/dispatch/DialogClickListener.
package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

public class g_2 {
    public static void a(g_2 presenter, DialogInterface dialog, int which) { }
}
