// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class r7 {
    public static Object a(Df p0, ci_2 p1) {
        return null;
    }
}
