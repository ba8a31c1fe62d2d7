// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package p9;

public class g_2 {
    public g_2(long start, long end) { }
}
