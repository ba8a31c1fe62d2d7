/*
 * Casts the chain to g_2 and returns the result of its b method applied to e.a().b().
 */
package app.adrop;

import wj.a0_2;

public final class NetworkInterceptor implements a0_2 {
    @Override
    public final wj.m0 intercept(wj.z_2 chain) {
        bk.g_2 call = (bk.g_2) chain;
        return call.b(call.e.a().b());
    }
}
