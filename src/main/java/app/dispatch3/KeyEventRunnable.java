/*
 * Defers a call to L0.a as a Runnable, capturing the target, a KeyEvent.Callback, a long, a flag
 * and a Qh value. The kind value decides whether the callback is cast to Activity or to View. That
 * cast selects between two L0.a overloads at compile time.
 */
package app.dispatch3;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.inmobi.media.L0;
import com.inmobi.media.Qh;

public final class KeyEventRunnable implements Runnable {
    public final int kind;
    public final L0 target;
    /**
     * Declared as KeyEvent.Callback because both Activity and View implement that interface, so
     * one field can hold either.
     */
    public final KeyEvent.Callback view;
    public final long time;
    public final boolean flag;
    public final Qh extra;

    public KeyEventRunnable(L0 target, KeyEvent.Callback view, long time, boolean flag, Qh extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
        this.time = time;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                KeyEvent.Callback callback = this.view;
                long time = this.time;
                boolean flag = this.flag;
                Qh extra = this.extra;
                // Kind 0 requires an Activity here, so a View would throw ClassCastException. Any
                // other kind requires a View.
                com.inmobi.media.L0.a(target, (Activity) callback, time, flag, extra);
                break;
            default:
                KeyEvent.Callback callback2 = this.view;
                long time2 = this.time;
                boolean flag2 = this.flag;
                Qh extra2 = this.extra;
                com.inmobi.media.L0.a(target, (View) callback2, time2, flag2, extra2);
                break;
        }
    }
}
