// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class ti_2 {
    public static Object a() { return null; }
}
