// Stand-in for a library internal (InMobi), used only by a library branch of app/dispatch/DispatchClickListener.
package com.inmobi.media;

import android.view.View;

public class nm {
    public static void a(om target, View view) {
    }
}
