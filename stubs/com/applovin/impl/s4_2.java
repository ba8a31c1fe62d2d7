// Stand-in for a library internal (AppLovin), used only by a library branch of app/dispatch/ActionCallback.
package com.applovin.impl;

public class s4_2 {
    public interface b_2 {
        void a(j2_2 item, r2_2 info);
    }
}
