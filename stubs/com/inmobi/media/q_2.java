// Stand-in for a library internal that only a library branch of app/dispatch/SwitchTask calls.
package com.inmobi.media;

public final class q_2 {
    public static Object a(android.content.Context p0, k_2 p1) {
        return null;
    }
}
