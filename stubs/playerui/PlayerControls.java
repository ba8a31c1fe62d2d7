// Stand-in for a library internal (media3 UI), used only by a library branch of app/dispatch/DispatchClickListener.
package playerui;

import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

public class PlayerControls {
    public Object player;
    public SettingsAdapter settingsAdapter;
    public Resources resources;
    public PopupWindow settingsWindow;
    public View settingsButton;
    public Object playbackSpeedAdapter;
    public Object audioTrackAdapter;

    public static void handleSettingsClick(PlayerControls controls) {
    }

    public void displaySettingsWindow(Object adapter, View anchor) {
    }

    public static class SettingsAdapter {
        public String[] subtitles;
    }
}
