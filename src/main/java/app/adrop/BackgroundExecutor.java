package app.adrop;

import app.dispatch.LaunchBlock;
import app.dispatch4.MultiTypeAdapter;
import si.l_2;

/**
 * Launches work in a scope whose uncaught failures are logged rather than thrown.
 */
public final class BackgroundExecutor {
    public final jj.c_2 scope = ej.f0_2.a(ej.f0_2.d());
    public final MultiTypeAdapter logger = new MultiTypeAdapter(BackgroundExecutor.class, 13);
    public final BackgroundExceptionHandler handler = new BackgroundExceptionHandler(this);

    public final void launch(l_2 block) {
        LaunchBlock action = new LaunchBlock(block, null);
        ej.f0_2.t(scope, handler, action, 2);
    }
}
