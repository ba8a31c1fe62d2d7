package app.util2;

/**
 * Simple provider interface.
 */
public interface Provider {
    /**
     * Single abstract method, so a lambda can implement it.
     */
    ReleasableResource provide();
}
