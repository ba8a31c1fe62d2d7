// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class ja_2 {
    public static Object a(ja_2 p0, a6_2 p1) {
        return null;
    }
    public static void a(ci_2 p0, ja_2 p1, int p2) {
    }
    public static Object d(ja_2 p0) {
        return null;
    }
}
