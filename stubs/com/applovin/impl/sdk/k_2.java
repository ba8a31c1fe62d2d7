// Stand-in for a library internal (AppLovin), used only by a library branch of app/dispatch/ActionCallback.
package com.applovin.impl.sdk;

public class k_2 { }
