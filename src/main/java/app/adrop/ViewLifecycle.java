package app.adrop;

/**
 * Callbacks from a visibility tracker: update when the view's layout or drawing changes, pause
 * when tracking stops.
 */
public interface ViewLifecycle {
    void update();

    void pause();
}
