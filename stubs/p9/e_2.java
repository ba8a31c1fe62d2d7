// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package p9;

import java.util.List;

public class e_2 {
    public static Object c;

    public e_2(String logSource, List<?> dropped) { }
}
