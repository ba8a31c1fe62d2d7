// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.applovin.impl.sdk.ad;

import com.applovin.impl.h5_2;

public class b_2 {
    public static Object a(e_2 target, h5_2 key) { return null; }
}
