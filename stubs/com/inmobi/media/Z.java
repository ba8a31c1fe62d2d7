// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class Z {
    public static Object a(Z p0, W p1) {
        return null;
    }
}
