// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class Sn {
    public static void c(Sn value) { }
}
