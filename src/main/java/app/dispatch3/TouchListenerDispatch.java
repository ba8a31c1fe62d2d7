/*
 * Forwards touch events to one of four static Q5 handlers chosen by kind. Each handler receives
 * the captured target, the touched view and the event.
 */
package app.dispatch3;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Q5;

public final class TouchListenerDispatch implements View.OnTouchListener {
    public final int kind;
    public final Q5 target;

    public TouchListenerDispatch(Q5 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The handler's boolean is returned as-is, and Android treats true as the event being
        // consumed. Kind 0 maps to d, 1 to a, 2 to b, and any other value to c.
        switch (this.kind) {
            case 0:
                return com.inmobi.media.Q5.d(target, view, event);
            case 1:
                return com.inmobi.media.Q5.a(target, view, event);
            case 2:
                return com.inmobi.media.Q5.b(target, view, event);
            default:
                return com.inmobi.media.Q5.c(target, view, event);
        }
    }
}
