// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class A0 {
    public static void a(A0 value) { }
    public static Object b(A0 value) { return null; }
}
