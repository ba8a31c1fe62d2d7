/*
 * A coroutine exception handler with two modes chosen by the constructor. Mode 0 logs through the
 * owning BackgroundExecutor's logger. Mode 1 logs through the MultiTypeAdapter held as a
 * TypedWrapper's target. In both modes Errors, Exceptions and other Throwables get different
 * message prefixes, and the handler only logs, never rethrows, so an uncaught failure in a
 * coroutine ends as one log line.
 */
package app.adrop;

import app.dispatch4.MultiTypeAdapter;
import app.wrapper.TypedWrapper;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class BackgroundExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final int mode;
    public final Object target;

    public BackgroundExceptionHandler(TypedWrapper typedWrapper) {
        // Registering under CoroutineExceptionHandler.Key is what lets launch find this element in
        // the context and route uncaught failures here.
        super(CoroutineExceptionHandler.Key);
        this.mode = 1;
        this.target = typedWrapper;
    }

    public BackgroundExceptionHandler(BackgroundExecutor backgroundExecutor) {
        super(CoroutineExceptionHandler.Key);
        this.mode = 0;
        this.target = backgroundExecutor;
    }

    @Override // CoroutineExceptionHandler
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Any mode other than 0 takes the TypedWrapper path; the constructors set only 0 or 1.
        switch (this.mode) {
            case 0:
                BackgroundExecutor backgroundExecutor = (BackgroundExecutor) this.target;
                // Error is checked first, then Exception; anything else, such as a custom direct
                // Throwable subclass, falls to the last message.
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
                // The target must wrap a MultiTypeAdapter, or each log attempt below throws
                // ClassCastException.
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
