// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package j9;

public class b_2 {
    public final String a;

    public b_2(String name) { a = name; }
}
