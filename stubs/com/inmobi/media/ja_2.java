// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class ja_2 {
    public static Object a(ja_2 p0, a6_2 p1) {
        return null;
    }
    public static Object d(ja_2 p0) {
        return null;
    }
}
