// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package t9;

public interface g_2<T, U> {
    U apply(T input);
}
