// Stand-in for a library internal (AppLovin), used only by a library branch of app/dispatch/ActionCallback.
package com.applovin.impl;

public class n_2 { }
