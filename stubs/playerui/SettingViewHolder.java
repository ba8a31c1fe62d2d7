// Stand-in for a library internal (media3 UI), used only by a library branch of app/dispatch/DispatchClickListener.
package playerui;

public class SettingViewHolder {
    public PlayerControls controls;

    /**
     * Always -1 here; RecyclerView returns the bound item's position.
     */
    public int getBindingAdapterPosition() {
        return -1;
    }
}
