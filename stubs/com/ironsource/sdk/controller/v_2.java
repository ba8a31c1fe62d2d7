// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.ironsource.sdk.controller;

public final class v_2 {
    public static Object c(v_2 p0, com.ironsource.C8 p1) {
        return null;
    }
}
