// Stand-in for a library internal that only a library branch of app/dispatch/SwitchTask calls.
package com.inmobi.media;

public final class c_2 {
    public static Object a(c_2 p0, s5_2 p1) {
        return null;
    }
}
