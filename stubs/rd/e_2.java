// Stand-in for a library internal (Firebase Remote Config), used only by a library branch of app/dispatch/ActionCallback.
package rd;

public class e_2 {
    public Object c;
}
