package app.adrop;

import app.dispatch4.MultiTypeAdapter;
import app.wrapper.TypedWrapper;

import ej.a0_2;
import ej.z_2;
import ji.a_2;
import ji.h_2;

/**
 * Mode 0 logs through a BackgroundExecutor and mode 1 through a TypedWrapper's adapter; the
 * constructor used fixes the mode.
 */
public final class BackgroundExceptionHandler extends a_2 implements a0_2 {
    public final int mode;
    public final Object target;

    public BackgroundExceptionHandler(TypedWrapper typedWrapper) {
        super(z_2.a);
        this.mode = 1;
        this.target = typedWrapper;
    }

    public BackgroundExceptionHandler(BackgroundExecutor backgroundExecutor) {
        super(z_2.a);
        this.mode = 0;
        this.target = backgroundExecutor;
    }

    @Override // ej.a0_2
    public final void handleException(h_2 context, Throwable exception) {
        switch (this.mode) {
            case 0:
                BackgroundExecutor backgroundExecutor = (BackgroundExecutor) this.target;
                // Errors, Exceptions and any other Throwables each get their own log prefix; none
                // is rethrown.
                if (exception instanceof Error) {
                    backgroundExecutor.logger.log("BackgroundThreadExecutor error, " + exception);
                    return;
                }
                if (exception instanceof Exception) {
                    backgroundExecutor.logger.log("BackgroundThreadExecutor exception, " + exception);
                    return;
                }
                backgroundExecutor.logger.log("BackgroundThreadExecutor throwable " + exception);
                return;
            default:
                TypedWrapper typedWrapper = (TypedWrapper) this.target;
                if (exception instanceof Error) {
                    ((MultiTypeAdapter) typedWrapper.target).log("Background error, " + exception);
                    return;
                }
                if (exception instanceof Exception) {
                    ((MultiTypeAdapter) typedWrapper.target).log("Background exception, " + exception);
                    return;
                }
                ((MultiTypeAdapter) typedWrapper.target).log("Background throwable " + exception);
                return;
        }
    }
}
