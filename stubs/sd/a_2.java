// Stand-in for a library internal (Firebase Remote Config), used only by a library branch of app/dispatch/ActionCallback.
package sd;

public class a_2 implements Runnable {
    public a_2(Object subscriber, Object state, int kind) { }

    @Override
    public void run() { }
}
