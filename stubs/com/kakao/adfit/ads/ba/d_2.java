// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.kakao.adfit.ads.ba;

public class d_2 {
    public static void g(d_2 target) { }
}
