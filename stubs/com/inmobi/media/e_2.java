// Stand-in for a library internal that only a library branch of app/dispatch3/RefreshRegistration calls.
package com.inmobi.media;

import kotlin.jvm.functions.Function0;

public final class e_2 {
    public static Object a(Function0<?> p0, M0 p1, Eg p2) {
        return null;
    }
}
