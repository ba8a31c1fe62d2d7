// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.applovin.impl.sdk;

public class d_2 {
    public static void b(d_2 target, c_2.a_2 event) { }
}
