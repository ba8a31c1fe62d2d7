// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.unity3d.ads.core.data.datasource;

import functions.ValueCallback;

public class AndroidAppSetIdDataSource {
    public static void a(ValueCallback callback, Object id) { }
}
