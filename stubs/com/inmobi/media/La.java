// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class La {
    public static Object a(La p0, I2 p1) {
        return null;
    }
}
