// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package p9;

public class b_2 {
    public b_2(f_2 storage) { }
}
