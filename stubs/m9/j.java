// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package m9;

public class j {
    public String a;
    public byte[] b;
    public Object c;
}
