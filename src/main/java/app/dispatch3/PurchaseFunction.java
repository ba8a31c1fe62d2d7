/*
 * Adapts two jh.a overloads into one functions.Function type. The kind value decides whether the
 * incoming argument is cast to Wg or to eh_2, and so which overload runs.
 */
package app.dispatch3;

import com.inmobi.media.Wg;
import com.inmobi.media.eh_2;
import com.inmobi.media.jh;

public final class PurchaseFunction implements functions.Function {
    public final int kind;
    public final jh target;

    public PurchaseFunction(jh target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0:
                return jh.a(target, (Wg) argument);
            default:
                return com.inmobi.media.jh.a(target, (eh_2) argument);
        }
    }
}
