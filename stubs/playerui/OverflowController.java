// Stand-in for a library internal (media3 UI), used only by a library branch of app/dispatch/DispatchClickListener.
package playerui;

import android.animation.ValueAnimator;

public class OverflowController {
    public ValueAnimator overflowShowAnimator;
    public ValueAnimator overflowHideAnimator;

    public void resetHideTimer() {
    }
}
