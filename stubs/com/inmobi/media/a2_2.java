// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class a2_2 {
    public static Object a(a2_2 p0, a6_2 p1) {
        return null;
    }
    public static void a(a2_2 p0, ci_2 p1, int p2) {
    }
    public static Object e(a2_2 p0) {
        return null;
    }
}
