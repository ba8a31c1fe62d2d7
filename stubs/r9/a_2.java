// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package r9;

public class a_2 {
    public interface Scheduler {
        void u(m9.j context, int attempt, boolean force);
    }

    public Scheduler a;
    public Object d;
}
