// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package i5;

public class h_2 {
    public Object b;
    public Object c;
    public Object d;
    public Object e;
}
