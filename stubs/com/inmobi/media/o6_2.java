// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class o6_2 {
    public static Object a() { return null; }
    public static Object b() { return null; }
    public static Object c() { return null; }
    public static Object d() { return null; }
    public static Object e() { return null; }
    public static Object f() { return null; }
}
