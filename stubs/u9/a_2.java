// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package u9;

public interface a_2<T> {
    T execute();
}
