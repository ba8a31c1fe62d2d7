// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package p9;

public class d_2 {
    public d_2(long count, c_2 reason) { }
}
