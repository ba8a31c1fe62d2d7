// Stand-in for a library internal (Firebase Remote Config), used only by a library branch of app/dispatch/ActionCallback.
package qd;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class a_2 implements Continuation<Object, Object> {
    public a_2(b_2 remoteConfig) { }

    @Override
    public Object then(Task<Object> task) { return null; }
}
