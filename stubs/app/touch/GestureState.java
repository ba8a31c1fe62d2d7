// Stand-in for a library's touch state (library internal; only GestureHandler kind 1 sets it).
package app.touch;

public class GestureState {
    public boolean active;
    public GestureType type;
}
