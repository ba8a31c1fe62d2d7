// Stand-in for a library internal that only a library branch of app/dispatch/SwitchTask calls.
package com.inmobi.ads;

public final class InMobiBanner {
    public static Object a(InMobiBanner p0, byte[] p1) {
        return null;
    }
}
