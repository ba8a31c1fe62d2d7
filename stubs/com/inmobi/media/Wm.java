// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class Wm {
    public static Object a(Wm value) { return null; }
}
