// Stand-in for a library internal (InMobi geolocation prompt), used only by a library branch of app/dispatch3/PhotoDeleteClickListener.
package com.inmobi.media;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

public final class Kh {
    public static void a(GeolocationPermissions.Callback callback, String origin, DialogInterface dialog, int which) {
    }

    public static void b(GeolocationPermissions.Callback callback, String origin, DialogInterface dialog, int which) {
    }
}
