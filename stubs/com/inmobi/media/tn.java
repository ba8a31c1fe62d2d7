// Stand-in for a library internal that only a library branch of app/dispatch/SwitchTask calls.
package com.inmobi.media;

public final class tn {
    public static Object a(android.view.View p0, sn p1) {
        return null;
    }
}
