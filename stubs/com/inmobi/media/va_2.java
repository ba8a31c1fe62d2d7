// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class va_2 {
    public static Object a(va_2 p0, Ne p1) {
        return null;
    }
}
