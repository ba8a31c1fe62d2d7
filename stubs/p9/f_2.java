// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package p9;

public class f_2 {
    public f_2(long size, long max) { }
}
