// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class y2_2 {
    public static Object a(y2_2 value) { return null; }
}
