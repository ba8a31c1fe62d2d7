package app.util2;

/**
 * Simple producer interface.
 */
public interface Producer {
    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    Object produce();
}
