// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class x5_2 {
    public static Object A() { return null; }
    public static Object B() { return null; }
    public static Object a() { return null; }
    public static Object b() { return null; }
    public static Object c() { return null; }
}
