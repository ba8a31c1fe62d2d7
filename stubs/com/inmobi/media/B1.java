// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public class B1 {
    public static Object a(com.google.android.gms.appset.AppSetIdInfo info) { return null; }
}
