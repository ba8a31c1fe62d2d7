/*
 * Defers a call to a static ji_2 method as a Runnable, passing the captured ko target, a Di value,
 * a ki_2 value and a ci_2 value. Kind 0 runs ji_2.a and every other kind runs ji_2.b, with the
 * same four arguments in the same order.
 */
package app.dispatch3;

import com.inmobi.media.Di;
import com.inmobi.media.ci_2;
import com.inmobi.media.ji_2;
import com.inmobi.media.ki_2;
import com.inmobi.media.ko;

public final class TripleRunnable implements Runnable {
    public final int kind;
    public final ko target;
    public final Di key;
    public final ki_2 id;
    public final ci_2 player;

    public TripleRunnable(ko target, Di key, ki_2 id, ci_2 player, int kind) {
        this.kind = kind;
        this.target = target;
        this.key = key;
        this.id = id;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ki_2 idValue = this.id;
                ci_2 playerValue = this.player;
                ji_2.a(target, key, idValue, playerValue);
                break;
            default:
                ki_2 idValue2 = this.id;
                ci_2 playerValue2 = this.player;
                ji_2.b(target, key, idValue2, playerValue2);
                break;
        }
    }
}
