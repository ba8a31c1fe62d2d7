// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class r7 {
    public static Object a(Df p0, ci_2 p1) {
        return null;
    }

    public static Object a(ci_2 value) {
        return null;
    }
}
