// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class ce_2 {
    public static Object a(te_2 p0, short p1) {
        return null;
    }
}
