/*
 * Lets one functions.Function object stand in for three different static calls on an l1_2 target.
 * The kind value decides which helper runs and how the single argument is cast.
 */
package app.dispatch3;

import com.inmobi.media.W;
import com.inmobi.media.a6_2;

public final class FunctionDispatcher implements functions.Function {
    public final int kind;
    public final com.inmobi.media.l1_2 target;

    public FunctionDispatcher(com.inmobi.media.l1_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        // Kinds 0 and 1 expect a W argument and everything else expects an a6_2. A mismatched
        // argument throws ClassCastException.
        switch (this.kind) {
            case 0:
                return com.inmobi.media.h1_2.a(target, (W) argument);
            case 1:
                return com.inmobi.media.j1_2.a(target, (W) argument);
            default:
                return com.inmobi.media.l1_2.a(target, (a6_2) argument);
        }
    }
}
