// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class fk_2 {
    public static Object a(fk_2 p0, I2 p1) {
        return null;
    }
}
