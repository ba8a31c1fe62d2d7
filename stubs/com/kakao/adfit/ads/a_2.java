// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.kakao.adfit.ads;

public class a_2 {
    public static void c(a_2 target, String first, String second) {
    }
}
