// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class L0 {
    public static Object a(L0 value) { return null; }
}
