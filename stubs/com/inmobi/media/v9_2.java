// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class v9_2 {
    public static Object b() { return null; }
}
