// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class hb_2 {
    public static Object a(ib_2 p0, W p1) {
        return null;
    }
}
