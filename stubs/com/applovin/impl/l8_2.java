// Stand-in for a library internal (AppLovin), used only by a library branch of app/dispatch/ActionCallback.
package com.applovin.impl;

public class l8_2 {
    public static void d(l8_2 owner, com.applovin.sdk.AppLovinPostbackListener listener, String url, boolean hasInternetPermission, String response, String responseError) { }
}
