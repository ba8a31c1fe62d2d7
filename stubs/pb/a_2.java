// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package pb;

public class a_2 {
    public static void f(String tag, String message, Object arg) { }

    public static String n(String tag) { return "TRuntime." + tag; }
}
