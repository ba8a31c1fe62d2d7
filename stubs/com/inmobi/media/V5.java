// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.inmobi.media;

public final class V5 {
    public static Object a(V5 p0, org.json.JSONObject p1) {
        return null;
    }
    public static Object a(V5 p0) {
        return null;
    }
}
