// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class w3_2 {
    public static Object a(I2 value) { return null; }
    public static Object b() { return null; }
}
