// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class Se {
    public static Object a(java.util.Map.Entry<?, ?> entry) { return null; }
}
