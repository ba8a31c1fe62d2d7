// Stand-in for a library internal (Media3 common), used only by a library branch of app/dispatch/PaletteAdapter.
package f0;

public interface q_2 {
    boolean f(int command);
}
