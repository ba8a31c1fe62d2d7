/*
 * Runs blocks as coroutines in one long-lived scope built on a SupervisorJob, so a failing block
 * does not cancel its siblings or the scope. Each launch carries the mode-0
 * BackgroundExceptionHandler, which turns failures into log lines.
 */
package app.adrop;

import app.dispatch4.MultiTypeAdapter;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.SupervisorKt;

public final class BackgroundExecutor {
    /**
     * No dispatcher is given, so launched coroutines run on Dispatchers.Default.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
    public final MultiTypeAdapter logger = new MultiTypeAdapter(BackgroundExecutor.class, 13);
    public final BackgroundExceptionHandler handler = new BackgroundExceptionHandler(this);

    public final void launch(Function1 block) {
        LaunchBlock action = new LaunchBlock(block, null);
        // The handler joins the scope's context only for this launch; CoroutineStart.DEFAULT
        // schedules the block at once.
        BuildersKt.launch(scope, handler, CoroutineStart.DEFAULT, action);
    }

    /**
     * Wraps a Runnable so that its exceptions reach the handler instead of a thread.
     */
    public final void execute(Runnable task) {
        launch((Function1) continuation -> {
            task.run();
            return kotlin.Unit.INSTANCE;
        });
    }
}
