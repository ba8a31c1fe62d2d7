// Stand-in for a library internal that only a library branch of app/dispatch/SwitchTask calls.
package com.inmobi.media;

public final class Ao {
    public static Object a(android.view.View p0, zo p1) {
        return null;
    }
}
