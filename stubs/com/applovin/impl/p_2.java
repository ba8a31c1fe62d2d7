// Stand-in for a library internal (AppLovin), used only by a library branch of app/dispatch/ActionCallback.
package com.applovin.impl;

public class p_2 {
    public static void d(p_2 owner, com.applovin.impl.sdk.k_2 sdk, n_2 info, j2_2 item, r2_2 result) { }
}
