// Stand-in for a library internal (InMobi), used only by a library branch of app/dispatch/DispatchClickListener.
package com.inmobi.media;

import android.view.View;

public class K3 {
    public static void a(K3 target, View view) {
    }
}
