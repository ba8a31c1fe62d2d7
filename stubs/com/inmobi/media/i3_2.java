// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public final class i3_2 {
    public static Object b(S2 value) { return null; }
}
