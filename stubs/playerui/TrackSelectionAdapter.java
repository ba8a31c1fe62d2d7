// Stand-in for a library internal (media3 UI), used only by a library branch of app/dispatch/DispatchClickListener.
package playerui;

public class TrackSelectionAdapter {
    public PlayerControls controls;
}
