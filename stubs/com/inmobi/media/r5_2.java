// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class r5_2 {
    public static Object a(r5_2 p0, Throwable p1) {
        return null;
    }
}
