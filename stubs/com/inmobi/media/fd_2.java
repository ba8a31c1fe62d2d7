// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class fd_2 {
    public static Object a(fd_2 value) { return null; }
}
