// Stand-in for a library internal (Firebase Remote Config), used only by a library branch of app/dispatch/ActionCallback.
package lifecycle.bridge;

public class b1 {
    public Object r(rd.e_2 config) { return null; }
}
