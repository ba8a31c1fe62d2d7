// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class Lg {
    public static Object a(String value) { return null; }
    public static Object b(String value) { return null; }
}
