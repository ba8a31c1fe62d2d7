package app.util2;

/**
 * Represents a resource that needs to be released.
 */
public final class ReleasableResource {
    /**
     * Volatile, so a release on one thread is seen by checks on others.
     */
    public volatile boolean released;

    public final void checkNotReleased() {
        if (this.released) {
            throw new IllegalStateException("Already released");
        }
    }
}
