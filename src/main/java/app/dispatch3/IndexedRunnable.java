/*
 * Packages one of four no-argument static ja_2 methods, applied to the captured target, as a
 * Runnable that can be posted or scheduled.
 */
package app.dispatch3;

import com.inmobi.media.ja_2;

public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final ja_2 target;

    public IndexedRunnable(ja_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 map to c, a and e. Every other value runs b.
        switch (this.kind) {
            case 0:
                ja_2.c(target);
                break;
            case 1:
                ja_2.a(target);
                break;
            case 2:
                ja_2.e(target);
                break;
            default:
                ja_2.b(target);
                break;
        }
    }
}
