// Stand-in for a library internal (AppLovin), used only by a library branch of app/dispatch/ActionCallback.
package com.applovin.impl;

public class q_2 {
    public static void c(q_2 owner, java.util.List<?> list, com.applovin.impl.sdk.k_2 sdk, j2_2 item, r2_2 result) { }
}
