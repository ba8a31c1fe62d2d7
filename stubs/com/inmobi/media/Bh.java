// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class Bh {
    public static Object a(java.util.Set<?> p0, m4_2 p1) {
        return null;
    }
}
