// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.vungle.ads.internal.platform;

import com.google.android.gms.appset.AppSetIdInfo;

public class a_2 {
    public static void b(a_2 target, AppSetIdInfo info) { }
}
