// Stand-in for a library internal (InMobi), used only by a library branch of app/dispatch/DispatchClickListener.
package com.inmobi.media;

import android.view.View;

public class y3_2 {
    public static void a(y3_2 target, View view) {
    }
}
