/*
 * Runs one of two no-argument static l1_2 methods against the captured target. Kind 0 picks b and
 * any other kind picks c.
 */
package app.dispatch3;

public final class SimpleRunnable implements Runnable {
    public final int kind;
    public final com.inmobi.media.l1_2 target;

    public SimpleRunnable(com.inmobi.media.l1_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.inmobi.media.l1_2.b(target);
                break;
            default:
                com.inmobi.media.l1_2.c(target);
                break;
        }
    }
}
