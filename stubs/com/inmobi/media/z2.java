// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class z2 {
    public static void a(z2 value) { }
}
