package app.util2;

/**
 * Simple consumer interface.
 */
public interface Consumer {
    /**
     * Single abstract method, so a lambda can implement it; returns nothing.
     */
    void accept(Object obj);
}
