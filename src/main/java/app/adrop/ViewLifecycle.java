package app.adrop;

/**
 * Callbacks for when a view opens and when it is destroyed.
 */
public interface ViewLifecycle {
    void onOpen();

    void onDestroyed();
}
