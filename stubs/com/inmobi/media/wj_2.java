// Stand-in for a library internal (InMobi), used only by a library branch of app/dispatch3/ClickListenerDispatch.
package com.inmobi.media;

import android.view.View;
import com.inmobi.media.ads.network.inmobiJson.model.Image;

public class wj_2 {
    public static void a(wj_2 target, Image image, View view) {
    }
}
