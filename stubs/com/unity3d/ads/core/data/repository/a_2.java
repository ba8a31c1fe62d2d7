// Stand-in for a library internal (Firebase Remote Config), used only by a library branch of app/dispatch/ActionCallback.
package com.unity3d.ads.core.data.repository;

import java.util.concurrent.Callable;

public class a_2 implements Callable<Object> {
    public a_2(int kind, Object cache, Object config) { }

    @Override
    public Object call() { return null; }
}
