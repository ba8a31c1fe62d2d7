/*
 * Defers one of two static l1_2 calls as a Runnable. Each call takes the captured l1_2 target and
 * a ci_2 argument.
 */
package app.dispatch3;

import com.inmobi.media.ci_2;

public final class PairRunnable implements Runnable {
    public final int kind;
    public final com.inmobi.media.l1_2 target;
    public final ci_2 arg;

    public PairRunnable(com.inmobi.media.l1_2 target, ci_2 arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Only kind 0 runs a. All other kinds run b.
        switch (this.kind) {
            case 0:
                com.inmobi.media.l1_2.a(target, arg);
                break;
            default:
                com.inmobi.media.l1_2.b(target, arg);
                break;
        }
    }
}
