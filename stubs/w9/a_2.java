// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package w9;

public class a_2 {
    public static int a(Object priority) { return 0; }
}
