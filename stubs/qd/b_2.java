// Stand-in for a library internal (Firebase Remote Config), used only by a library branch of app/dispatch/ActionCallback.
package qd;

import java.util.concurrent.Executor;

public class b_2 {
    public static class Cache {
        public Executor a;
    }

    public Cache e;
    public Executor c;
}
