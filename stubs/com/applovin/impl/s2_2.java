// Stand-in for a library internal (AppLovin), used only by a library branch of app/dispatch/ActionCallback.
package com.applovin.impl;

public class s2_2 {
    public interface a_2 {
        void a(boolean hasInternetPermission, Object response, Object responseError);
    }
}
