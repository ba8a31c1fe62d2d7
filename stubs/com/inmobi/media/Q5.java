// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class Q5 {
    public static Object a(Q5 p0, org.json.JSONObject p1) {
        return null;
    }
}
