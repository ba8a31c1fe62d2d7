// Stand-in for a library internal (Firebase Installations), used only by a library branch of app/dispatch/ActionCallback.
package xc;

public class a_2 {
    public String a;
}
