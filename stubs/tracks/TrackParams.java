// Stand-in for a library internal (media3 player), used only by a library branch of app/dispatch/DispatchClickListener.
package tracks;

public class TrackParams {
    public TrackParams(TrackParamsBuilder builder) {
    }
}
