// Stand-in for a library internal (Firebase Remote Config), used only by a library branch of app/dispatch/ActionCallback.
package c2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class b_2 implements SuccessContinuation<Object, Object> {
    public b_2(int kind, Object cache, Object config) { }

    @Override
    public Task<Object> then(Object result) { return null; }
}
