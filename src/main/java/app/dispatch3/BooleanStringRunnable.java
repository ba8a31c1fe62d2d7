/*
 * Wraps a deferred call on a va_2 instance as a Runnable. The constructor captures the target, a
 * boolean and a string, and run() passes all three, in that order, to one of two static va_2
 * methods chosen by kind.
 */
package app.dispatch3;

import com.inmobi.media.va_2;

public final class BooleanStringRunnable implements Runnable {
    public final int kind;
    public final va_2 target;
    public final boolean flag;
    public final String value;

    public BooleanStringRunnable(va_2 target, boolean flag, String value, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void run() {
        // Only kind 0 goes to va_2.b. Every other value, including negatives, falls through to
        // va_2.a.
        switch (this.kind) {
            case 0:
                boolean flag = this.flag;
                String value = this.value;
                com.inmobi.media.va_2.b(target, flag, value);
                break;
            default:
                boolean flag2 = this.flag;
                String value2 = this.value;
                com.inmobi.media.va_2.a(target, flag2, value2);
                break;
        }
    }
}
