// Stand-in for a library internal that only a library branch of app/dispatch3/InterstitialShowCallback calls.
package com.inmobi.media;

import tasks.TaskHandle;

public final class ya_2 {
    public static Object a(ya_2 p0, String p1, TaskHandle p2, Throwable p3) {
        return null;
    }
}
