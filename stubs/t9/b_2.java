// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package t9;

public class b_2 {
    public b_2(long id, m9.j context, m9.i event) { }
}
