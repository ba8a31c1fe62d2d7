// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package p9;

import java.util.List;

public class a_2 {
    public a_2(g_2 window, List<?> logSources, b_2 metrics, String appNamespace) { }
}
