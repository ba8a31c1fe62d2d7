// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class xc_2 {
    public static Object a(int[] p0, I2 p1) {
        return null;
    }
}
