// Stand-in for a library internal (media3 player), used only by a library branch of app/dispatch/DispatchClickListener.
package tracks;

public class TrackParamsBuilder {
    public int ignoredTextSelectionFlags;

    public TrackParamsBuilder(TrackParams params) {
    }

    /**
     * This does nothing here, while media3 removes overrides of this type.
     */
    public TrackParamsBuilder clearOverridesOfType(int trackType) {
        return this;
    }

    public TrackParamsBuilder enableTrackType(int trackType) {
        return this;
    }
}
