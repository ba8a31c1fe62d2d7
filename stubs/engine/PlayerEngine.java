// Stand-in for a library internal (media3 player), used only by a library branch of app/dispatch/DispatchClickListener.
package engine;

import tracks.TrackParams;

public class PlayerEngine {
    public TrackParams getTrackParameters() {
        return null;
    }

    public void setTrackParameters(TrackParams params) {
    }
}
