// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class M8 {
    public static void a(Q5 value) { }
}
