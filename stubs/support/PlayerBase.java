// Stand-in for a library internal (media3 player), used only by a library branch of app/dispatch/DispatchClickListener.
package support;

public class PlayerBase {
    public boolean isCommandAvailable(int command) {
        // This always returns false, while media3 checks its available commands.
        return false;
    }
}
