// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.applovin.shadow.okhttp3.internal;

import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;

public class Util {
    public static EventListener a(EventListener listener, Call call) { return listener; }
}
