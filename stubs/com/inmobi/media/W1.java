// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class W1 {
    public static void a(W1 value) { }
}
