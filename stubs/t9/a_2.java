// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package t9;

public class a_2 {
    public static a_2 f = new a_2();
    public long a;
    public int e;
}
