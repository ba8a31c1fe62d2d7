// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.applovin.impl.sdk;

public class c_2 {
    public interface b_2 {
        void a(a_2 event);
    }

    public static class a_2 {
    }
}
